/*
 * Carries the text to speak, which defaults to null.
 */
package com.bralavia.ptl.impl.tts.model

data class TtsPlayParam(
    var text: String? = null         // 播放文本
)
