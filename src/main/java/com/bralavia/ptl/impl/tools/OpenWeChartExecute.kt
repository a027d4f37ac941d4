/*
 * Opens WeChat if it is installed and replies success, or replies error code 1 when it is missing;
 * params are ignored.
 */
package com.bralavia.ptl.impl.tools

import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class OpenWeChartExecute : BaseProtocolInstance<Any>() {

    /**
     * Opens WeChat; code 1 means it is not installed.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        // No app id is registered; the API is only used to check installation and open the app.
        val api = WXAPIFactory.createWXAPI(ptlInterface.ptlActivity, null)
        if (!api.isWXAppInstalled) {
            bizError(callback, 1, "未安装微信")
            return
        }
        api.openWXApp()
        // Sent once openWXApp returns.
        success(callback)
    }
}
