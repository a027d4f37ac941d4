/*
 * Opens a WeChat customer-service chat for params.corpId and params.url through an API object
 * built with params.appId. Missing params or a missing appId is an argument error. A missing
 * WeChat app gives code 1, and a supported API level below the required minimum gives code 2.
 */
package com.bralavia.ptl.impl.tools

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.OpenWeChartKFParam
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class OpenWeChartKFExecute : BaseProtocolInstance<OpenWeChartKFParam>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: OpenWeChartKFParam?) {
        if (params == null || StringUtils.isNullString(params.appId)) {
            failArgError(callback)
        } else {
            val api = WXAPIFactory.createWXAPI(ptlInterface.ptlActivity, params.appId)
            if (!api.isWXAppInstalled) {
                this.bizError(callback, 1, "未安装微信")
                return
            }
            // 微信版本需支持客服会话
            if (api.wxAppSupportAPI >= 671090490) {
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = params.corpId
                req.url = params.url

                // Success is replied once sendReq is called; its return value is not checked and
                // no later response reaches this callback.
                api.sendReq(req)
                this.success(callback)
            } else {
                this.bizError(callback, 2, "当前微信版本不支持拉起客服会话")
            }
        }
    }
}
