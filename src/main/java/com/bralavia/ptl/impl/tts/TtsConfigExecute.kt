/*
 * Hands the rate params and the bound activity to TtsUtils.config and replies success; null params
 * are an argument error.
 */
package com.bralavia.ptl.impl.tts

import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tts.model.TtsConfigRateParam
import com.bralavia.tts.TtsUtils

/**
 * 配置tts引擎
 */
class TtsConfigExecute : BaseProtocolInstance<TtsConfigRateParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: TtsConfigRateParam?) {
        if (params == null) {
            failArgError(callback)
            return
        }
        // The activity may be null when none is bound; it is passed as it is.
        TtsUtils.config(ptlInterface.ptlActivity, params)
        success(callback)
    }
}
