package com.bralavia.ptl.impl.tts.model

/**
 * Numeric fields default to zero when omitted; string fields have no default.
 */
data class TtsConfigRateParam(
    var core: String?,               // "cloud"
    var appId: Long = 0,             // 腾讯云appId
    var secretId: String?,           // 腾讯云secretId
    var secretKey: String?,          // 腾讯云secretKey
    var rate: Float = 0f,            // 播放速率
    var volume: Float = 0f,          // 音量
    var language: String?,           // zh_cn
    var voiceType: Int = 0           // 情感音色类型(桃溪：1021、智斌：1023、智兰：1024、智冬 1025、智甜：1028)
)
