/*
 * Fetches a user's profile from a third-party platform through the Umeng share SDK and returns the
 * data map to the caller. The SDK's complete, error and cancel events become success, business
 * error and cancel replies.
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.ShareParam
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 第三方登录，回复平台返回的用户信息
 */
class LoginExecute : BaseProtocolInstance<ShareParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: ShareParam?) {
        val activity = ptlInterface.ptlActivity
        // media() yields null both for a missing params object and for a platform name that
        // matches no SHARE_MEDIA constant, so both cases end in an argument error.
        val platform = params?.media()
        if (platform == null) {
            failArgError(callback)
            return
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                success(callback, data)
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                bizError(callback, 1, t.message ?: "登录失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                bizCancel(callback)
            }
        })
    }
}
