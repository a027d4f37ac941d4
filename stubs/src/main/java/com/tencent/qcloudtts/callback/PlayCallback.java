// Stand-in for Tencent cloud TTS (com.tencent.qcloudtts.callback): playback start and end.
package com.tencent.qcloudtts.callback;

public interface PlayCallback {
    void onPlayStart();

    void onPlayEnd();
}
