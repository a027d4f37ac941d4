/*
 * Adapts the platform Toast to IToast: the constructor creates the Toast, and each method forwards
 * to it and returns this for chaining.
 */
package com.miretor.stl.ui.toast

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

class SystemToast(context: Context, text: String, duration: Long) : IToast {
    private val mToast: Toast?

    companion object {
        fun makeText(context: Context, text: String, duration: Long): IToast {
            return SystemToast(context, text, duration)
                    .setGravity(Gravity.CENTER, 0, 0)
        }
    }

    init {
        // The Long duration is narrowed to Int and passed unchanged, so here it is a Toast length
        // constant, not milliseconds as in CustomToast.
        mToast = Toast.makeText(context, text, duration.toInt())
    }

    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): IToast {
        mToast?.setGravity(gravity, xOffset, yOffset)
        return this
    }

    override fun setDuration(durationMillis: Long): IToast {
        mToast?.setDuration(durationMillis.toInt())
        return this
    }

    override fun setView(view: View): IToast {
        mToast?.view = view
        return this
    }

    override fun setMargin(horizontalMargin: Float, verticalMargin: Float): IToast {
        mToast?.setMargin(horizontalMargin, verticalMargin)
        return this
    }

    override fun setText(text: String): IToast {
        // Empty text is ignored, so the toast keeps the text it was created with.
        if (mToast != null && !TextUtils.isEmpty(text)) {
            mToast.setText(text)
        }
        return this
    }

    override fun show() {
        mToast?.show()
    }

    override fun cancel() {
        mToast?.cancel()
    }
}
