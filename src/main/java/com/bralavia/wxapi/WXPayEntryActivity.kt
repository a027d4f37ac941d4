/*
 * Receives WeChat callback intents and hands each one to WXManager along with this activity. In
 * onResp, a payment response's error code becomes a success, cancel or failure call on WXPay, and
 * then the activity closes.
 */
package com.bralavia.wxapi

import android.content.Intent
import android.os.Bundle
import com.bralavia.pay.WXManager
import com.bralavia.pay.WXPay
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXPayEntryActivity : WXCallbackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WXManager.instance.handleIntent(intent, this)
    }

    /**
     * This path is used when a running instance gets a later callback, so it passes newIntent
     * rather than the older intent from onCreate.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)

        WXManager.instance.handleIntent(newIntent, this)
    }

    public override fun onResp(baseResp: BaseResp?) {
        super.onResp(baseResp)

        if (baseResp != null) {
            // Null responses and responses of other types go only to the superclass.
            if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                val errCode = baseResp.errCode
                val errStr = baseResp.errStr
                when (errCode) {
                    BaseResp.ErrCode.ERR_OK -> WXPay.instance.onSuccess(errCode, errStr)
                    BaseResp.ErrCode.ERR_USER_CANCEL -> WXPay.instance.onCancel(errCode, errStr)
                    else -> WXPay.instance.onFail(errCode, errStr)
                }
            }
        }

        // This runs after every response, null included.
        finish()
    }
}
