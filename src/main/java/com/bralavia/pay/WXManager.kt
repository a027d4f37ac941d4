package com.bralavia.pay

import android.content.Intent
import com.bralavia.ptl.PtlApplication
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXManager {
    /** WeChat's API for the app id of the latest pay info. */
    val api: IWXAPI
        get() = WXAPIFactory.createWXAPI(PtlApplication.context, WXPay.instance.info?.appid)

    /** Hands WeChat's answer in the intent to the handler's onResp. */
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler) = api.handleIntent(intent, handler)

    companion object {
        val instance = WXManager()
    }
}
