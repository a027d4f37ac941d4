/*
 * Carries a TTS playback volume, which defaults to 1 when omitted.
 */
package com.bralavia.ptl.impl.tts.model

data class TtsVolumeParam(
    var volume: Float = 1f
)
