/*
 * Builds a Umeng ShareAction for the named platform and sends it, replying through the share
 * listener. A non-blank url makes the share a web card whose title, description and thumbnail come
 * from title, text and image. Without a url, a non-blank image is attached on its own. The text is
 * set on the action in every case.
 */
package com.bralavia.ptl.impl.umeng

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.ShareParam
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 分享：有链接时分享网页（标题、描述、缩略图），否则分享图片和文字
 */
class ShareExecute : BaseProtocolInstance<ShareParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: ShareParam?) {
        val activity = ptlInterface.ptlActivity
        val platform = params?.media()
        // A null or unknown platform name ends the call before any share UI is opened.
        if (platform == null) {
            failArgError(callback)
            return
        }
        // params!! holds here because a non-null platform implies that params was non-null.
        val image = if (StringUtils.isNotNullString(params!!.image)) UMImage(activity, params.image) else null
        val action = ShareAction(activity).setPlatform(platform).withText(params.text)
        if (StringUtils.isNotNullString(params.url)) {
            val web = UMWeb(params.url)
            web.title = params.title
            web.description = params.text
            web.thumb = image
            action.withMedia(web)
        } else if (image != null) {
            action.withMedia(image)
        }
        action.setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onResult(platform: SHARE_MEDIA) {
                success(callback)
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                // Every share failure uses business error code 1.
                bizError(callback, 1, t.message ?: "分享失败")
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                bizCancel(callback)
            }
        }).share()
    }
}
