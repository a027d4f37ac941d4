package com.bralavia.tts

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.webkit.ValueCallback
import com.bralavia.ptl.PtlCallFlutter
import com.bralavia.ptl.impl.tts.model.TtsConfigRateParam
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one shared engine; the speaking flag and the utterance map are kept across calls and reset
 * through the progress listener, and the flag also by stop.
 */
object SystemTTS {
    private var tts: TextToSpeech? = null
    // Written by the engine's callback thread as well as the caller's
    @Volatile
    private var speaking = false
    private val utterances: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    private val onInitListener = TextToSpeech.OnInitListener { status ->
        if (status == TextToSpeech.SUCCESS) {
            // The progress listener is attached only after a successful init, so Flutter gets
            // start, done and error events only when the engine came up.
            tts?.setOnUtteranceProgressListener(utteranceProgressListener)
            try {
                val defaultVoice: Voice? = tts?.defaultVoice
                val locale: Locale? = if (tts == null || defaultVoice == null) null else defaultVoice.locale
                // isLanguageAvailable returns LANG_* codes; negative codes mean missing data or an
                // unsupported locale, so only non-negative results are applied.
                if (isLanguageAvailable(locale)) {
                    tts?.setLanguage(locale)
                }
            } catch (e1: NullPointerException) {
                PtlCallFlutter.instance.flutterLog("getDefaultLocale：" + e1.message)
            } catch (e: IllegalArgumentException) {
                PtlCallFlutter.instance.flutterLog("getDefaultLocale：" + e.message)
            }
        } else {
            PtlCallFlutter.instance.flutterLog("Failed to initialize TextToSpeech")
        }
    }
    private var bundle: Bundle? = null

    private val utteranceProgressListener: UtteranceProgressListener =
        object : UtteranceProgressListener() {
            override fun onStart(s: String) {
                PtlCallFlutter.instance.flutterTtsSpeakStart()
            }

            override fun onDone(s: String) {
                speaking = false
                utterances.remove(s)
                PtlCallFlutter.instance.flutterTtsSpeakComplete()
            }

            override fun onError(s: String) {
                speaking = false
                PtlCallFlutter.instance.flutterTtsSpeakError()
            }
        }

    fun init(context: Context?, param: TtsConfigRateParam) {
        // A fresh Bundle on every init means a volume from an earlier config is dropped when the
        // new volume is out of range.
        bundle = Bundle()
        if (tts == null) {
            // The engine is created once; later init calls only update volume and rate.
            tts = TextToSpeech(context, onInitListener, googleTtsEngine)
        }
        // KEY_PARAM_VOLUME takes 0.0 to 1.0; other values are left out, so the engine default
        // applies.
        if (param.volume in 0.0f..1.0f) {
            bundle!!.putFloat(
                TextToSpeech.Engine.KEY_PARAM_VOLUME, param.volume
            )
        }
        tts!!.setSpeechRate(param.rate)
    }

    private fun isLanguageAvailable(locale: Locale?): Boolean {
        return tts?.isLanguageAvailable(locale) != null && tts?.isLanguageAvailable(locale)!! >= 0
    }

    fun play(text: String, callback: ValueCallback<Boolean>) {
        // Returns false without queuing while the speaking flag is set; onDone and onError clear
        // it.
        if (speaking) {
            callback.onReceiveValue(false)
            return
        }
        val id = UUID.randomUUID().toString()
        utterances[id] = text
        // QUEUE_FLUSH drops anything still pending before this text. The flag is set only when
        // the engine took the text, as only then does onDone or onError follow.
        speaking = tts?.speak(
            text, TextToSpeech.QUEUE_FLUSH, bundle, id
        ) == TextToSpeech.SUCCESS
        // True means the text was handed to the engine, not that it finished.
        callback.onReceiveValue(true)
    }

    fun stop() {
        tts?.stop()
        // A stopped utterance ends with onStop, not onDone or onError
        speaking = false
    }

    fun onDestroy() {
        stop()
        // After shutdown the reference is cleared so the next init builds a new engine.
        tts?.shutdown()
        tts = null
    }

    private const val googleTtsEngine = "com.google.android.tts"
}
