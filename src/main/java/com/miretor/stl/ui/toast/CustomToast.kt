/*
 * Shows a toast-like message by adding a view directly to the WindowManager. makeText builds an
 * instance, and the setters fill the window layout parameters, the text and the display time. show
 * adds the view and starts a Timer. When the Timer fires, its thread posts a message to the
 * Handler, which removes the view and stops the Timer. Calling show again while the view is
 * attached keeps the view and restarts the countdown.
 */
package com.miretor.stl.ui.toast

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import android.text.TextUtils
import java.util.Timer
import java.util.TimerTask

class CustomToast private constructor(private val mContext: Context) : IToast {


    companion object {
        fun makeText(context: Context, text: String, duration: Long): IToast {
            return CustomToast(context)
                    .setText(text)
                    .setDuration(duration)
                    .setGravity(Gravity.CENTER, 0, 0)
        }
    }

    private var oldToast: Toast? = null
    private var toast: Toast? = null
    private var mParams: WindowManager.LayoutParams? = null
    private val manager: WindowManager
    private var contentView: View? = null
    private var handler: Handler? = null
    private var text: CharSequence? = null
    private var mDurationMillis: Long = 0
    private var timer: Timer? = null

    init {
        manager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mDurationMillis = 2000
        if (oldToast == null) {
            toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
            // A text toast has no view since Android 11, so a plain TextView shows the text then
            contentView = toast?.view ?: TextView(mContext)
            mParams = WindowManager.LayoutParams()
            val mParams = this.mParams!!
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mParams.format = PixelFormat.TRANSLUCENT
            mParams.windowAnimations = -1
            mParams.title = "CustomToast"
            // The window takes neither focus nor touches, so input goes to what lies below it, and
            // the screen stays on while it is shown.
            mParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mParams.gravity = Gravity.CENTER
        }
        if (handler == null) {
            // Removes the toast view once the timer posts its message
            handler = Handler {
                cancel()
                // Ends the fired timer's thread
                timer?.cancel()
                false
            }
        }
    }

    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): IToast {
        var gravity = gravity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17, relative gravity is resolved against the layout direction, so START
            // becomes RIGHT in a right-to-left locale.
            gravity = Gravity.getAbsoluteGravity(gravity, mContext.resources.configuration.layoutDirection)
        }
        mParams?.gravity = gravity
        if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.FILL_HORIZONTAL) {
            mParams?.horizontalWeight = 1.0f
        }
        if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.FILL_VERTICAL) {
            mParams?.verticalWeight = 1.0f
        }
        mParams?.y = yOffset
        mParams?.x = xOffset
        return this
    }

    override fun setDuration(durationMillis: Long): IToast {
        var durationMillis = durationMillis
        // Negative values are clamped to 0 and then take the short length: -5 gives 2000 ms, while
        // 5000 stays 5000 ms.
        if (durationMillis < 0) {
            durationMillis = 0
        }
        // 0 and 1 stand for the short and long toast lengths
        if (durationMillis == 0L) {
            durationMillis = 2000
        } else if (durationMillis == 1L) {
            durationMillis = 3500
        }
        mDurationMillis = durationMillis
        return this
    }

    override fun setView(view: View): IToast {
        contentView = view
        return this
    }

    override fun setMargin(horizontalMargin: Float, verticalMargin: Float): IToast {
        mParams?.horizontalMargin = horizontalMargin
        mParams?.verticalMargin = verticalMargin
        return this
    }

    override fun setText(text: String): IToast {
        this.text = text
        // The text is stored even when empty, but only non-empty text reaches the Toast and the
        // view; a custom view from setView is not a TextView and keeps its own text.
        if (toast != null && !TextUtils.isEmpty(text)) {
            toast?.setText(text)
            (contentView as? TextView)?.text = text
        }
        return this
    }

    override fun show() {
        try {
            if (oldToast == null || contentView!!.parent == null) {
                // A non-null oldToast with the view still in the window marks it as shown; later
                // calls then only update the text and restart the timer.
                oldToast = toast
                // A view that is still attached is removed first, so addView is not handed a view
                // that already has a parent.
                if (contentView!!.parent != null) {
                    cancel()
                }
                manager.addView(contentView, mParams)
            } else {
                oldToast!!.setText(text)
            }

            // Each show replaces the pending timer, so with the 2000 ms default, calls at 0 ms and
            // at 1500 ms hide the view at 3500 ms.
            timer?.cancel()
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts a message and
                    // leaves the view work to the Handler's thread.
                    handler?.sendEmptyMessage(1)
                }
            }, mDurationMillis)
        } catch (e: Exception) {
            // Any failure while adding the view or starting the Timer is logged and swallowed, so
            // show never throws.
            Log.e("CustomToast", "you should check the notification is enabled!!", e)
        }

    }

    override fun cancel() {
        try {
            // cancel neither stops the Timer nor clears oldToast, so the pending hide still runs
            // and lands in this catch, and the next show adds the view again.
            manager.removeView(contentView)
        } catch (e: IllegalArgumentException) {
            //ignore  if view is not add in WindowManager
        }

    }
}
