package com.bralavia.ptl.impl.tools.model

/**
 *
 * {
 *   "appId": "",  // appId
 *   "corpId": "",  // 企业id
 *   "url": ""  // 小程序url
 * }
 * */
data class OpenWeChartKFParam(
    val appId: String,
    val corpId: String,
    val url: String
)
