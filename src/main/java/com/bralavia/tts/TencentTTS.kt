/*
 * Drives speech through one LongTextTtsController kept for the process. init creates it only once
 * but reapplies credentials and voice settings on every call, and must come before play; play
 * passes each text with a shared error handler and a new TencentPlayCallback. onDestroy stops and
 * drops the controller so the next init builds a fresh one.
 */
package com.bralavia.tts

import android.content.Context
import android.webkit.ValueCallback
import com.bralavia.ptl.PtlCallFlutter
import com.bralavia.ptl.impl.tts.model.TtsConfigRateParam
import com.tencent.qcloudtts.LongTextTTS.LongTextTtsController
import com.tencent.qcloudtts.VoiceLanguage
import com.tencent.qcloudtts.callback.TtsExceptionHandler
import com.tencent.qcloudtts.exception.TtsNotInitializedException

object TencentTTS {
    private var mTtsController: LongTextTtsController? = null
    private val mTtsExceptionHandler =
        TtsExceptionHandler { e ->
            PtlCallFlutter.instance.flutterTtsSpeakError()
            PtlCallFlutter.instance.flutterLog(e.errMsg)
        }

    fun init(context: Context?, param: TtsConfigRateParam) {
        if (mTtsController == null) {
            mTtsController = LongTextTtsController()
        }
        mTtsController!!.init(
            context,
            param.appId,
            param.secretId,
            param.secretKey
        )
        // Rate and volume are floats truncated by toInt, so 1.9f becomes 1 and 0.5f becomes 0.
        mTtsController!!.setVoiceSpeed(param.rate.toInt())
        mTtsController!!.setVoiceVolume(param.volume.toInt())
        mTtsController!!.setVoiceType(param.voiceType)
        mTtsController!!.setProjectId(0)
        // Only the exact lowercase "english" picks English; anything else, "English" included,
        // falls back to Chinese.
        if (param.language == "english") {
            mTtsController!!.setVoiceLanguage(VoiceLanguage.VOICE_LANGUAGE_ENGLISH.num)
        } else {
            mTtsController!!.setVoiceLanguage(VoiceLanguage.VOICE_LANGUAGE_CHINESE.num)
        }
    }

    fun play(text: String, callback: ValueCallback<Boolean>) {
        try {
            // Before init, the null-checked call skips startTts and the callback still gets true.
            mTtsController?.startTts(text, mTtsExceptionHandler, TencentPlayCallback())
            callback.onReceiveValue(true)
        } catch (e: TtsNotInitializedException) {
            callback.onReceiveValue(false)
        }
    }

    fun pause() {
        mTtsController?.pause()
    }

    fun resume() {
        mTtsController?.resume()
    }

    fun stop() {
        mTtsController?.stop()
    }

    fun onDestroy() {
        stop()
        mTtsController = null
    }
}
