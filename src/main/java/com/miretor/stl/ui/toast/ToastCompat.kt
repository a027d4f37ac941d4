/*
 * Picks one toast implementation per instance and forwards every IToast call to it. The choice is
 * made once, at construction, from whether the app may post notifications. The static helpers
 * create and show a toast in one step, running it on the main thread or posting it there.
 */
package com.miretor.stl.ui.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import kotlin.jvm.JvmStatic

class ToastCompat(context: Context, text: String, duration: Int) : IToast {
    private val mIToast: IToast

    companion object {
        /**
         * Posts work to the main thread from any thread; showToast and ViewToast use it for toast
         * work.
         */
        private val MAIN = Handler(Looper.getMainLooper())

        @JvmStatic
        fun showShortToast(context: Context, text: String) {
            showToast(context, text, Toast.LENGTH_SHORT)
        }

        @JvmStatic
        fun showLongToast(context: Context, text: String) {
            showToast(context, text, Toast.LENGTH_LONG)
        }

        @JvmStatic
        fun showToast(context: Context, text: String, duration: Int) {
            if (inMainThread()) {
                ToastCompat(context, text, duration).show()
            } else {
                postMain(Runnable { ToastCompat(context, text, duration).show() })
            }
        }

        @JvmStatic
        fun makeToast(context: Context, text: String): IToast {
            // With CustomToast, -1 is clamped to 0 and becomes 2000 ms; SystemToast passes -1 to
            // Toast unchanged.
            return makeToast(context, text, -1)
        }

        @JvmStatic
        fun makeToast(context: Context, text: String, duration: Int): IToast {
            return ToastCompat(context, text, duration)
        }

        @JvmStatic
        fun isNotificationEnabled(context: Context): Boolean {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        fun inMainThread(): Boolean {
            // A thread with no Looper gets null here and counts as not main.
            return Looper.myLooper() == Looper.getMainLooper()
        }

        fun postMain(runnable: Runnable) {
            MAIN.post(runnable)
        }
    }

    init {
        // Falls back to a window-based toast when notifications are disabled
        mIToast = if (!isNotificationEnabled(context)) {
            CustomToast.makeText(context, text, duration.toLong())
        } else {
            SystemToast.makeText(context, text, duration.toLong())
        }
    }

    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): IToast {
        // Each setter returns the wrapped toast, not this, so further chained calls go straight to
        // the CustomToast or SystemToast.
        return mIToast.setGravity(gravity, xOffset, yOffset)
    }

    override fun setDuration(durationMillis: Long): IToast {
        return mIToast.setDuration(durationMillis)
    }

    override fun setView(view: View): IToast {
        return mIToast.setView(view)
    }

    override fun setMargin(horizontalMargin: Float, verticalMargin: Float): IToast {
        return mIToast.setMargin(horizontalMargin, verticalMargin)
    }

    override fun setText(text: String): IToast {
        return mIToast.setText(text)
    }

    override fun show() {
        mIToast.show()
    }

    override fun cancel() {
        mIToast.cancel()
    }
}
