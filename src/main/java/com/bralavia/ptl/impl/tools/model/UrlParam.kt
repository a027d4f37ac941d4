package com.bralavia.ptl.impl.tools.model

/**
 * { "url": "" }  // 网址
 */
data class UrlParam(val url: String = "")
