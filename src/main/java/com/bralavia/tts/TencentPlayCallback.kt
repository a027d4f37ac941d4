package com.bralavia.tts

import com.bralavia.ptl.PtlCallFlutter
import com.tencent.qcloudtts.callback.PlayCallback

/**
 * Reports the cloud engine's play start and end to Dart.
 */
class TencentPlayCallback : PlayCallback {
    override fun onPlayStart() = PtlCallFlutter.instance.flutterTtsSpeakStart()

    override fun onPlayEnd() = PtlCallFlutter.instance.flutterTtsSpeakComplete()
}
