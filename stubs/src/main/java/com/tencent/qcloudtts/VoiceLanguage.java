// Stand-in for Tencent cloud TTS (com.tencent.qcloudtts.VoiceLanguage): the voice languages.
package com.tencent.qcloudtts;

public enum VoiceLanguage {
    VOICE_LANGUAGE_CHINESE(1), VOICE_LANGUAGE_ENGLISH(2);

    public final int num;

    VoiceLanguage(int num) {
        this.num = num;
    }
}
