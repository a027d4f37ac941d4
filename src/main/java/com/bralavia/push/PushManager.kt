/*
 * Keeps one lazily created instance that forwards push clicks, received messages and tokens to
 * PtlCallFlutter as strings, and passes alias requests through to PushInitUtil.
 */
package com.bralavia.push

import android.content.Context
import com.miretor.stl.taskscheduler.task.ThreadUtil
import com.bralavia.ptl.PtlCallFlutter

class PushManager {

    companion object {

        private var sPushManager: PushManager? = null

        @JvmStatic
        fun getInstance(): PushManager {
            // Double-checked creation: the second null test inside the lock stops two threads from
            // each creating an instance.
            if (sPushManager == null) {
                synchronized(PushManager::class.java) {
                    if (sPushManager == null) {
                        sPushManager = PushManager()
                    }
                }
            }
            return sPushManager!!
        }
    }

    /**
     * A null message is sent as an empty string. With offline=true, the call is delayed by 3000 ms
     * on ThreadUtil; otherwise it runs on the caller's thread.
     */
    fun onPushClick(context: Context, pushMsg: String?, offline: Boolean = false) {
        if (offline) {
            ThreadUtil.postDelayed(Runnable {
                PtlCallFlutter.instance.flutterPushClick(pushMsg ?: "")
            }, 3000)
        } else {
            PtlCallFlutter.instance.flutterPushClick(pushMsg ?: "")
        }
    }

    fun onPushReceive(context: Context, pushMsg: String?) {
        PtlCallFlutter.instance.flutterPushReceive(pushMsg ?: "")
    }

    fun savePushToken(pushToken: String) {
        PtlCallFlutter.instance.flutterSavePushToken(pushToken)
    }

    /**
     * The value is a fixed string that PushInitUtil hands to the agent as its resource package.
     */
    fun getResourcePackageName(): String {
        return "com.bralavia.ptl"
    }

    fun setPushAlia(alia: String, type: String) {
        PushInitUtil.getInstance().setPushAlia(alia, type)
    }

    fun deleteTagAlia(alia: String, type: String) {
        PushInitUtil.getInstance().deleteTagAlia(alia, type)
    }
}
