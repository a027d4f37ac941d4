package com.bralavia.ptl.impl.umeng.model

/**
 * The fields of WeChat's pay request, as the server signed them.
 */
data class WeiXinPayInfo(
        var appid: String? = null,
        var partnerid: String? = null,
        var prepayid: String? = null,
        var `package`: String? = null,
        var noncestr: String? = null,
        var timestamp: String? = null,
        var sign: String? = null)
