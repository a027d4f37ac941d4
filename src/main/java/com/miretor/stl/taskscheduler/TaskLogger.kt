/*
 * Writes the scheduler's log lines to logcat under one fixed tag, through a single shared
 * instance.
 */
package com.miretor.stl.taskscheduler

import android.util.Log

/**
 * Logger of the task scheduler, over android.util.Log
 */
class TaskLogger private constructor() {

    fun d(format: String, vararg args: Any?) {
        // String.format runs on every call, and a format whose placeholders do not match args
        // throws here.
        Log.d(TAG, String.format(format, *args))
    }

    fun w(format: String, vararg args: Any?) {
        Log.w(TAG, String.format(format, *args))
    }

    fun e(format: String, vararg args: Any?) {
        Log.e(TAG, String.format(format, *args))
    }

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    companion object {
        private const val TAG = "TaskScheduler"
        private val INSTANCE = TaskLogger()

        @JvmStatic
        fun getInstance(): TaskLogger = INSTANCE
    }
}
