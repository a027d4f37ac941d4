/*
 * One shared instance holds the info and callback of the current WeChat payment: setParam stores
 * them, pay sends the request, and the answer later reaches onSuccess, onCancel or onFail, which
 * forward to the stored callback. WXManager builds its API from this instance's info, so setParam
 * must come before pay.
 */
package com.bralavia.pay

import android.app.Activity
import com.bralavia.ptl.impl.umeng.model.WeiXinPayInfo
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * One WeChat payment at a time: WXPayEntryActivity hands WeChat's answer to the kept callback.
 */
class WXPay {
    var info: WeiXinPayInfo? = null
    private var callback: PayCallBack? = null

    /**
     * The activity is ignored; a later call replaces the info and callback of an earlier one.
     * Returns this for chaining.
     */
    fun setParam(activity: Activity?, info: WeiXinPayInfo, callback: PayCallBack): WXPay {
        this.info = info
        this.callback = callback
        return this
    }

    fun pay() {
        // The API is created from the app id in info, so it reflects the latest setParam.
        val api = WXManager.instance.api
        if (!api.isWXAppInstalled) {
            // Fails at once with code 1 and sends no request.
            onFail(1, "未安装微信")
            return
        }
        // Each field is copied from info; with info null, every field is null.
        val req = PayReq()
        req.appId = info?.appid
        req.partnerId = info?.partnerid
        req.prepayId = info?.prepayid
        req.packageValue = info?.`package`
        req.nonceStr = info?.noncestr
        req.timeStamp = info?.timestamp
        req.sign = info?.sign
        api.sendReq(req)
    }

    /**
     * With no callback set, the outcome is dropped.
     */
    fun onSuccess(code: Int, msg: String?) {
        callback?.onSuccess(code, msg)
    }

    fun onCancel(code: Int, msg: String?) {
        callback?.onCancel(code, msg)
    }

    fun onFail(code: Int, msg: String?) {
        callback?.onFail(code, msg)
    }

    companion object {
        /**
         * Java sees this as instance() on the companion; getInstance() returns the same object.
         */
        @get:JvmName("instance")
        val instance = WXPay()

        fun getInstance() = instance
    }
}
