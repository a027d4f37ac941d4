// Stand-in for Tencent cloud TTS (com.tencent.qcloudtts.callback): receives errors while speaking.
package com.tencent.qcloudtts.callback;

import com.tencent.qcloudtts.exception.TtsException;

public interface TtsExceptionHandler {
    void onException(TtsException e);
}
