// Stand-in for Tencent cloud TTS (com.tencent.qcloudtts.LongTextTTS.LongTextTtsController): keeps the
// settings; after init, startTts reports start and end of playback to the callback (no audio).
package com.tencent.qcloudtts.LongTextTTS;

import android.content.Context;
import com.tencent.qcloudtts.callback.PlayCallback;
import com.tencent.qcloudtts.callback.TtsExceptionHandler;
import com.tencent.qcloudtts.exception.TtsNotInitializedException;

public class LongTextTtsController {
    private boolean initialized;
    public long appId, projectId;
    public String secretId, secretKey;
    public int speed, volume, type, language;

    public void init(Context context, long appId, String secretId, String secretKey) {
        this.appId = appId;
        this.secretId = secretId;
        this.secretKey = secretKey;
        initialized = true;
    }

    public void setVoiceSpeed(int v) {
        speed = v;
    }

    public void setVoiceVolume(int v) {
        volume = v;
    }

    public void setVoiceType(int v) {
        type = v;
    }

    public void setProjectId(long v) {
        projectId = v;
    }

    public void setVoiceLanguage(int v) {
        language = v;
    }

    public void startTts(String text, TtsExceptionHandler handler, PlayCallback callback) throws TtsNotInitializedException {
        if (!initialized) throw new TtsNotInitializedException();
        callback.onPlayStart();
        callback.onPlayEnd();
    }

    /**
     * These three are empty in this stub, unlike the SDK, which pauses, resumes and stops
     * playback.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }
}
