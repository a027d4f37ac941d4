/*
 * Starts a WeChat or Alipay payment chosen by params.platform and maps the SDK's callback outcomes
 * onto the protocol reply. The argument and payment-info checks reply and return before any SDK
 * call. Otherwise the reply comes later from the PayCallBack: success maps to success, cancel to
 * bizCancel, and both onFail and onPay to bizError with the SDK's code and message.
 */
package com.bralavia.ptl.impl.payment

import com.alipay.sdk.app.EnvUtils
import com.miretor.stl.util.StringUtils
import com.bralavia.pay.Alipay
import com.bralavia.pay.PayCallBack
import com.bralavia.pay.WXPay
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PayParam

class PayExecute : BaseProtocolInstance<PayParam>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PayParam?) {
        // A null params object is an argument error, distinct from the business error code 1 used
        // for missing payment info or an unknown platform.
        if (params == null) {
            failArgError(callback)
            return
        }

        // Platform matching is exact and case-sensitive, so "weixin" falls through to the
        // unsupported-platform error.
        when (params.platform) {
            "WEIXIN" -> {
                if (params.weixinPayInfo == null) {
                    bizError(callback, 1, "支付信息为空")
                    return
                }
                WXPay.getInstance().setParam(ptlInterface.ptlActivity, params.weixinPayInfo!!, object : PayCallBack() {
                    override fun onSuccess(code: Int, msg: String?) {
                        success(callback)
                    }

                    override fun onFail(code: Int, msg: String?) {
                        // A null SDK message falls back to the generic failure text while the
                        // SDK's code is kept.
                        bizError(callback, code, msg ?: "支付失败")
                    }

                    override fun onCancel(code: Int, msg: String?) {
                        bizCancel(callback)
                    }

                    override fun onPay(code: Int, msg: String?) {
                        bizError(callback, code, msg ?: "支付失败")
                    }
                }).pay()
            }
            "ALIPAY" -> {
                if (StringUtils.isNullString(params.aliPayInfo)) {
                    bizError(callback, 1, "支付信息为空")
                    return
                }
                // The environment is chosen before the Alipay object is built, so useSandbox
                // applies to this payment.
                EnvUtils.setEnv(if (params.useSandbox) EnvUtils.EnvEnum.SANDBOX else EnvUtils.EnvEnum.ONLINE)
                Alipay(ptlInterface.ptlActivity, params.aliPayInfo!!, object : PayCallBack() {
                    override fun onSuccess(code: Int, msg: String?) {
                        success(callback)
                    }

                    override fun onFail(code: Int, msg: String?) {
                        bizError(callback, code, msg ?: "支付失败")
                    }

                    override fun onCancel(code: Int, msg: String?) {
                        bizCancel(callback)
                    }

                    override fun onPay(code: Int, msg: String?) {
                        bizError(callback, code, msg ?: "支付失败")
                    }

                }).pay()
            }
            else -> bizError(callback, 1, "不支持该平台支付")
        }
    }
}
