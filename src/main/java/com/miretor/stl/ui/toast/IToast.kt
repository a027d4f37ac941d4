package com.miretor.stl.ui.toast

import android.view.View

/**
 * A toast: the system one, or a view shown through the window manager
 */
interface IToast {
    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): IToast
    fun setDuration(durationMillis: Long): IToast
    fun setView(view: View): IToast
    fun setMargin(horizontalMargin: Float, verticalMargin: Float): IToast
    fun setText(text: String): IToast
    fun show()
    fun cancel()
}
