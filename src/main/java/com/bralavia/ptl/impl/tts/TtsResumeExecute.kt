/*
 * Resumes speech through TtsUtils and replies success; params are ignored.
 */
package com.bralavia.ptl.impl.tts

import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.tts.TtsUtils

/**
 * 继续tts
 */
class TtsResumeExecute : BaseProtocolInstance<Any>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        // Success follows whatever resume does, so the reply does not say whether anything was
        // paused.
        TtsUtils.resume()
        success(callback)
    }
}
