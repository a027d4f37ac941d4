/*
 * Robolectric tests of the permission flows started by a tools/scan call and by the app-start
 * request. They check the dialog's buttons, the jump to the app's settings screen and the recheck
 * on its result. They also check that cancelling at app start finishes the activity.
 */
package com.bralavia.common.permissions

import android.Manifest.permission.CAMERA
import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.provider.Settings
import com.bralavia.ptl.example.PtlHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PermissionsUtilTest {
    /**
     * JUnit builds a new test instance for each method, so each test drives its own PtlHost.
     */
    private val h = PtlHost()
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * h.idle() runs after every click, before the test's next assertion.
     */
    private fun click(which: Int) = dialog().getButton(which).performClick().also { h.idle() }

    @Test
    fun deniedLeadsToSettingsAndRechecks() {
        h.call("tools", "scan")
        h.controller.pause().resume()
        assertTrue(shadowOf(dialog()).message.contains("相机"))
        click(BUTTON_POSITIVE)
        val settings = shadowOf(h.activity).nextStartedActivityForResult
        // Request code 8008 is the code that the later activityResult call replays to trigger the
        // recheck.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to 8008, settings.intent.action to settings.requestCode)
        assertEquals("package:com.bralavia.ptl", settings.intent.dataString)
        shadowOf(h.activity.application).grantPermissions(CAMERA)
        h.activityResult(8008, 0, null)
        // Once the permission is granted and the result is delivered, the flow goes on to start an
        // activity for result with code 1818.
        assertEquals(1818, shadowOf(h.activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun rationaleAsksAgainOrCancels() {
        shadowOf(h.activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        h.call("tools", "scan")
        click(BUTTON_NEGATIVE)
        // Choosing negative on the rationale dialog ends the flow without any permission request.
        assertNull(shadowOf(h.activity).lastRequestedPermission)
        h.call("tools", "scan")
        click(BUTTON_POSITIVE)
        h.grant(CAMERA)
        assertEquals(CAMERA, shadowOf(h.activity).lastRequestedPermission.requestedPermissions[0])
        assertEquals(1818, shadowOf(h.activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun appStartCancelClosesActivity() {
        PermissionsUtil.getInstance().requestAppStartPermissions(h.activity, object : PermissionsUtil.OnPermissionCallBack {
            override fun onSuccess(permissions: List<String>) {}
            override fun onFail(permissions: List<String>) {}
        })
        h.controller.pause().resume()
        click(BUTTON_NEGATIVE)
        assertTrue(h.activity.isFinishing)
    }
}
