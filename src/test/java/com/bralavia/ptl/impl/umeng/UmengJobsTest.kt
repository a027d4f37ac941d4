/*
 * Robolectric tests of the umeng module. Each test sends a JSON string as params and reads the
 * latest reply, covering the argument check first and then the working path. What the module
 * handed on is checked through static fields of UMConfigure and MobclickAgent, or through the
 * intents it started.
 */
package com.bralavia.ptl.impl.umeng

import android.content.Intent
import android.content.pm.PackageInfo
import android.provider.Settings
import com.bralavia.ptl.example.PtlHost
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UmengJobsTest {
    private val host = PtlHost()

    private fun call(method: String, params: String): JSONObject {
        host.call("umeng", method, JSONObject(params))
        return host.lastReply()
    }

    @Test
    fun init() {
        // Without messageSecret, init is an argError.
        assertEquals("argError", call("init", """{"appKey":"k"}""").getString("status"))
        assertEquals("success", call("init", """{"preInit":false,"appKey":"k2","messageSecret":"s","channel":"c"}""").getString("status"))
        // appKey, channel and messageSecret arrive as UMConfigure's appKey, channel and
        // pushSecret, and initialized ends true even though preInit was false.
        assertEquals("k2 c s true", "${UMConfigure.appKey} ${UMConfigure.channel} ${UMConfigure.pushSecret} ${UMConfigure.initialized}")
    }

    @Test
    fun trackEvent() {
        // trackEvent without eventInfo is an argError.
        assertEquals("argError", call("trackEvent", "{}").getString("status"))
        call("trackEvent", """{"eventInfo":{"pageName":"home"}}""")
        call("trackEvent", """{"eventInfo":{"pageName":"home","pageAction":1}}""")
        assertEquals("success", call("trackEvent", """{"eventType":1,"eventInfo":{"eventID":"buy","actionInfo":{"n":"2"}}}""").getString("status"))
        // A page event without pageAction records pageStart, and one with pageAction 1 records
        // pageEnd. eventType 1 records a custom event with eventID and the actionInfo map, giving
        // the three entries "pageStart home", "pageEnd home" and "event buy {n=2}".
        assertEquals(listOf("pageStart home", "pageEnd home", "event buy {n=2}"), MobclickAgent.kept.takeLast(3))
    }

    @Test
    fun login() {
        // An unknown platform name is an argError; QQ is known, but with its app absent the result
        // is a bizError whose msg names it.
        assertEquals("argError", call("login", """{"platform":"X"}""").getString("status"))
        val r = call("login", """{"platform":"QQ"}""")
        assertEquals("bizError QQ is not installed", r.getString("status") + " " + r.getString("msg"))
    }

    @Test
    fun share() {
        val share = """{"platform":"WEIXIN","title":"t","text":"hi","url":"https://e.org/a","image":"https://e.org/i.png"}"""
        // Sharing to WEIXIN is a bizError until com.tencent.mm is installed.
        assertEquals("bizError", call("share", share).getString("status"))
        shadowOf(host.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals("success", call("share", share).getString("status"))
        val sent = shadowOf(host.activity).nextStartedActivity
        // The fields are compared as one space-joined string, so the action, target package, text,
        // subject and the image URL in EXTRA_STREAM must all match together.
        assertEquals("${Intent.ACTION_SEND} com.tencent.mm hi https://e.org/a t https://e.org/i.png",
            "${sent.action} ${sent.`package`} ${sent.getStringExtra(Intent.EXTRA_TEXT)} ${sent.getStringExtra(Intent.EXTRA_SUBJECT)} ${sent.extras!!.get(Intent.EXTRA_STREAM)}")
    }

    @Test
    fun notificationSettings() {
        // Under Robolectric, notifications count as enabled. Opening the settings must report
        // opened true and start the app notification settings screen from the application.
        assertEquals(true, call("isNotificationEnabled", "{}").getJSONObject("data").getBoolean("enable"))
        assertEquals(true, call("openNotificationSettings", "{}").getJSONObject("data").getBoolean("opened"))
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(host.activity.application).nextStartedActivity.action)
    }
}
