/*
 * Mutable payment request with a platform, a sandbox flag that defaults to false, and ali and
 * weixin pay payloads.
 */
package com.bralavia.ptl.impl.umeng.model

data class PayParam(
        var platform: String?,
        var useSandbox: Boolean = false,

        var aliPayInfo: String?,

        var weixinPayInfo: WeiXinPayInfo?)
