package com.bralavia.ptl.impl.umeng.model

/**
 * platform is a SHARE_MEDIA name (WEIXIN, QQ, SINA). login reads only platform; share reads the
 * rest, all null by default.
 */
data class ShareParam(
        var platform: String? = null,
        var title: String? = null,
        var text: String? = null,
        var url: String? = null,
        var image: String? = null)
