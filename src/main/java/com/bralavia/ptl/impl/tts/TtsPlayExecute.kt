/*
 * Plays the given text through TtsUtils and reports the play result to the caller under the key
 * "success".
 */
package com.bralavia.ptl.impl.tts

import com.miretor.stl.util.StringUtils
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tts.model.TtsPlayParam
import com.bralavia.tts.TtsUtils

/**
 * 播放tts
 */
class TtsPlayExecute : BaseProtocolInstance<TtsPlayParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: TtsPlayParam?) {
        // Null params or empty text fail with an argument error before any playback is attempted.
        if (params == null || StringUtils.isNullString(params.text)) {
            failArgError(callback)
            return
        }

        // Success is sent from inside the play callback, so the caller gets the result TtsUtils
        // supplies.
        TtsUtils.play(params.text!!) { result ->
            success(callback, MapUtil().add("success", result))
        }
    }
}
