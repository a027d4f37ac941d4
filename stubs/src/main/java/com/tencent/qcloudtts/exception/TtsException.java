// Stand-in for Tencent cloud TTS (com.tencent.qcloudtts.exception): an error while speaking.
package com.tencent.qcloudtts.exception;

public class TtsException extends Exception {
    public final String errMsg;

    public TtsException(String errMsg) {
        super(errMsg);
        this.errMsg = errMsg;
    }
}
