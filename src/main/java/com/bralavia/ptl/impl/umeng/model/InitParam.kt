/*
 * Mutable settings: pre-init and debug flags, app key, message secret, channel, and wx, qq and wb
 * credentials, where only wb adds a redirect URL.
 */
package com.bralavia.ptl.impl.umeng.model

/**
 * preInit defaults to true and debug to false; every other field is nullable with no default, so
 * callers must pass each one, even as null.
 */
data class InitParam(
        var preInit: Boolean = true,
        var debug: Boolean = false,

        var appKey: String?,
        var messageSecret: String?,
        var channel: String?,

        var wxAppKey: String?,
        var wxAppSecret: String?,

        var qqAppID: String?,
        var qqSecret: String?,

        var wbAppKey: String?,
        var wbAppSecret: String?,
        var wbRedirectURL: String?)
