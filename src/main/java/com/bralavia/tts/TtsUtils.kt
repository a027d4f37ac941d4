package com.bralavia.tts

import android.content.Context
import android.webkit.ValueCallback
import com.bralavia.ptl.impl.tts.model.TtsConfigRateParam

/**
 * Hands every call to the engine chosen at config: core "cloud" is TencentTTS, anything else the
 * system engine. The system engine cannot pause, so pause and resume act on the cloud engine only.
 */
object TtsUtils {
    private var cloud = false

    fun config(context: Context?, param: TtsConfigRateParam) {
        cloud = param.core == "cloud"
        if (cloud) TencentTTS.init(context, param) else SystemTTS.init(context, param)
    }

    fun play(text: String, callback: ValueCallback<Boolean>) {
        if (cloud) TencentTTS.play(text, callback) else SystemTTS.play(text, callback)
    }

    fun pause() {
        if (cloud) TencentTTS.pause()
    }

    fun resume() {
        if (cloud) TencentTTS.resume()
    }

    fun stop() {
        if (cloud) TencentTTS.stop() else SystemTTS.stop()
    }

    fun onDestroy() {
        TencentTTS.onDestroy()
        SystemTTS.onDestroy()
    }
}
