/*
 * Robolectric tests of ToastCompat and ViewToast. With notifications on, a system toast must carry
 * the text. With them off, makeToast must add a TextView through the window manager, remove it
 * after about two seconds, and allow a later show of the same toast. A ViewToast subclass must
 * fill its layout's text and icon views.
 */
package com.miretor.stl.ui.toast

import android.app.NotificationManager
import android.content.Context
import android.os.Looper.getMainLooper
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class ToastTest {
    /** Lets Toast's own code run: Robolectric's makeText fails on the null text CustomToast passes. */
    @Implements(Toast::class)
    class RealToast

    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun systemToastWhileNotificationsOn() {
        ToastCompat.showShortToast(ctx, "on")
        assertEquals("on", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [RealToast::class])
    fun windowToastWhileNotificationsOff() {
        // With notifications turned off, the toast is expected to appear as a window view rather
        // than a system toast.
        shadowOf(ctx.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val toast = ToastCompat.makeToast(ctx, "off")
        toast.show()
        val wm = Shadow.extract<ShadowWindowManagerImpl>(ctx.getSystemService(Context.WINDOW_SERVICE))
        // Exactly one view must be in the window manager, and it must be the TextView with the
        // text.
        assertEquals("off", (wm.views.single() as TextView).text)
        Thread.sleep(2100)
        shadowOf(getMainLooper()).idle()
        // After 2.1 s of real time and an idle of the looper, the window manager must hold no
        // views.
        assertEquals(0, wm.views.size)
        toast.show()
        // The same toast object must show again after it has been removed.
        assertEquals(1, wm.views.size)
    }

    @Test
    fun viewToastShowsItsLayout() {
        object : ViewToast(ctx) {
            /**
             * The layout, text id and icon id all come from the framework's activity_list_item, so
             * the subclass needs no resources of its own.
             */
            override fun getToastLayout() = android.R.layout.activity_list_item
            override fun getTextId() = android.R.id.text1
            override fun getIconId() = android.R.id.icon
        }.showToast("hi", android.R.drawable.ic_dialog_info)
        // The toast is read back as a Toast whose custom view is that inflated layout.
        val v = ShadowToast.getLatestToast().view!!
        assertEquals("hi", v.findViewById<TextView>(android.R.id.text1)!!.text)
        assertNotNull(v.findViewById<ImageView>(android.R.id.icon)!!.drawable)
    }
}
