/*
 * Shows a toast built from a subclass's layout, whose resource id and text and icon view ids come
 * from the three abstract methods. showToast ignores empty text and makes sure the work runs on
 * the main thread. showToast_ cancels the previous toast, fills a newly inflated layout and hands
 * it to a ToastCompat as its view.
 */
package com.miretor.stl.ui.toast

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.JvmOverloads

abstract class ViewToast(private val context: Context) {
    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var toast: IToast? = null
    private var textLayout: View? = null
    private var mIcon: ImageView? = null

    @Synchronized
    private fun makeTextView(text: String): View {
        // cancelToast clears textLayout, so every showToast_ inflates a new layout, and an icon
        // made visible earlier does not carry over.
        if (textLayout == null) {
            val toastLayout = getToastLayout()
            textLayout = LayoutInflater.from(context).inflate(toastLayout, null)
        }
        if (textLayout?.parent != null) {
            windowManager.removeView(textLayout)
        }
        mIcon = textLayout?.findViewById(getIconId())
        val view = textLayout?.findViewById<TextView>(getTextId())
        view?.text = text
        return textLayout!!
    }

    @JvmOverloads
    fun showToast(text: String, iconRes: Int = -1, gravity: Int = Gravity.CENTER, y: Int = 0) {
        if (TextUtils.isEmpty(text)) return

        if (ToastCompat.inMainThread()) {
            showToast_(text, iconRes, gravity, y)
        } else {
            ToastCompat.postMain(Runnable {
                showToast_(text, iconRes, gravity, y)
            })
        }
    }

    private fun showToast_(text: String, iconRes: Int, gravity: Int, y: Int): IToast {
        cancelToast()
        toast = ToastCompat.makeToast(context, text)
        val view = makeTextView(text)
        // The icon is shown only for a positive resource id; the default -1 leaves the icon as the
        // layout defines it.
        if (mIcon != null && iconRes > 0) {
            mIcon!!.setImageResource(iconRes)
            mIcon!!.visibility = View.VISIBLE
        }
        toast?.setView(view)
        toast?.setGravity(gravity, 0, y)
        // LENGTH_SHORT is 0, which CustomToast turns into 2000 ms and SystemToast passes on as the
        // short length.
        toast?.setDuration(Toast.LENGTH_SHORT.toLong())

        toast?.show()

        return toast!!
    }

    fun cancelToast() {
        toast?.cancel()
        toast = null
        textLayout = null
    }

    abstract fun getToastLayout(): Int
    abstract fun getTextId(): Int
    abstract fun getIconId(): Int
}
