package com.miretor.stl.util

import android.util.Log

/**
 * Logcat with one tag; debug lines only when init was given debug true.
 */
object LogUtils {
    private var debug = false
    private var tag = "LogUtils"

    @JvmStatic
    fun init(debug: Boolean, tag: String) {
        this.debug = debug
        this.tag = tag
    }

    @JvmStatic
    fun d(format: String, vararg args: Any?) {
        if (debug) {
            Log.d(tag, String.format(format, *args))
        }
    }

    @JvmStatic
    fun e(t: Throwable) {
        Log.e(tag, t.message, t)
    }
}
