package com.bralavia.ptl.impl.umeng.model

/**
 * Every field defaults to null. pushInit reads the vendor keys, pushAliaAdd and pushAliaDelete
 * read alias and type.
 */
data class PushParam(
        var miAppId: String? = null,
        var miAppKey: String? = null,
        var mzAppId: String? = null,
        var mzAppKey: String? = null,
        var oppoAppKey: String? = null,
        var oppoAppSecret: String? = null,

        var alias: String? = null,
        var type: String? = null)
