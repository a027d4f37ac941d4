package com.bralavia.ptl.impl.umeng.model

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * platform is a SHARE_MEDIA name (WEIXIN, QQ, SINA). login reads only platform; share reads the
 * rest, all null by default.
 */
data class ShareParam(
        var platform: String? = null,
        var title: String? = null,
        var text: String? = null,
        var url: String? = null,
        var image: String? = null) {

    /** The platform named, or null when there is none by that name. */
    fun media(): SHARE_MEDIA? = SHARE_MEDIA.values().firstOrNull { it.name == platform }
}
