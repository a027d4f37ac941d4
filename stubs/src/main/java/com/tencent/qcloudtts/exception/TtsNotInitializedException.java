// Stand-in for Tencent cloud TTS (com.tencent.qcloudtts.exception): speaking before init.
package com.tencent.qcloudtts.exception;

public class TtsNotInitializedException extends Exception {
}
