/*
 * Robolectric tests that drive the plugin through PtlHost, which collects each reply in order, and
 * check how it answers malformed calls, how JSON params keep declared defaults, how activity
 * results are routed by request code, that the legacy registration still dispatches calls, and
 * that detaching from the activity stops all replies.
 */
package com.bralavia.ptl

import android.Manifest
import android.app.Activity
import com.bralavia.ptl.example.PtlHost
import com.bralavia.ptl.impl.umeng.model.InitParam
import com.miretor.stl.util.json.JsonUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PtlPluginTest {

    @Test
    fun repliesTellTheKindsOfFailureApart() {
        val host = PtlHost()
        // A method other than the Ptl entry point gets the bare notImplemented reply, and a body
        // that is not JSON gets fail; neither of these is a JSON status object.
        host.invoke("other", JSONObject())
        host.invoke("Ptl.callPlatform", "not json")
        // An empty module name is invalidModule, while an empty method name and an unknown one
        // both give invalidMethod.
        host.call("", "deviceInfo")
        host.call("device", "")
        host.call("device", "noSuchMethod")
        // Replies are read by index, so the assertions depend on the order of the five calls
        // above.
        assertEquals("notImplemented", host.replies[0])
        assertEquals("fail", host.replies[1])
        assertEquals("invalidModule", JSONObject(host.replies[2]).getString("status"))
        assertEquals("invalidMethod", JSONObject(host.replies[3]).getString("status"))
        assertEquals("invalidMethod", JSONObject(host.replies[4]).getString("status"))
    }

    @Test
    fun omittedParamFieldsTakeTheirDeclaredDefaults() {
        // Only appKey and messageSecret are given, yet preInit must still be true, so an omitted
        // field keeps the value declared in the class and does not fall back to false.
        val param = JsonUtil.fromJson<InitParam>("""{"appKey":"k","messageSecret":"s"}""", InitParam::class.java)!!
        assertTrue(param.preInit)
        assertEquals("k", param.appKey)
        // Malformed JSON gives null rather than an exception.
        assertNull(JsonUtil.fromJson<InitParam>("{", InitParam::class.java))
    }

    @Test
    fun activityResultsReachTheExecuteThatOwnsTheCode() {
        val host = PtlHost()
        // Camera is granted before the call, so scan starts its intent at once and nothing waits
        // on a permission request.
        shadowOf(host.activity.application).grantPermissions(Manifest.permission.CAMERA)
        host.call("tools", "scan")
        assertEquals(1818, shadowOf(host.activity).nextStartedActivityForResult.requestCode)
        // A result under a request code no call owns must produce no reply at all.
        host.activityResult(4321, Activity.RESULT_CANCELED, null)
        assertTrue(host.replies.isEmpty())
        // The same cancel under the scan's own code 1818 is answered with status cancel.
        host.activityResult(1818, Activity.RESULT_CANCELED, null)
        assertEquals("cancel", host.lastReply().getString("status"))
    }

    @Test
    fun legacyRegistrationDispatchesCalls() {
        val host = PtlHost()
        PtlPlugin.registerWith { host.messenger }
        host.call("device", "networkType")
        assertEquals("success", host.lastReply().getString("status"))
    }

    @Test
    fun detachingFromTheActivityStopsReplies() {
        val host = PtlHost()
        // After detaching, a valid call gets no reply, not even an error.
        host.plugin.onDetachedFromActivity()
        host.call("device", "networkType")
        assertTrue(host.replies.isEmpty())
    }
}
