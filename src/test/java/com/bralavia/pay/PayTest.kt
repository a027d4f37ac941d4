/*
 * Robolectric tests of the payment/pay call for WeChat and Alipay, checking the reply's status and
 * code for each SDK outcome. The WeChat answer is fed back by launching WXPayEntryActivity with an
 * errCode. The Alipay answer comes from a preset PayTask answer.
 */
package com.bralavia.pay

import android.content.Intent
import android.content.pm.PackageInfo
import com.alipay.sdk.app.PayTask
import com.bralavia.ptl.example.PtlHost
import com.bralavia.wxapi.WXPayEntryActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val host = PtlHost()

    private fun pay(platform: String) = host.call("payment", "pay", JSONObject().put("platform", platform)
        .put("aliPayInfo", "order").put("weixinPayInfo", JSONObject().put("appid", "wxa").put("prepayid", "p1")))

    /**
     * optInt gives 0 when the reply has no code, so a success reads "success 0".
     */
    private fun reply() = host.lastReply().let { it.getString("status") + " " + it.optInt("code") }

    @Test
    fun weixin() {
        val pm = shadowOf(host.activity.packageManager)
        pay("WEIXIN")
        // Before com.tencent.mm is installed, the call fails with business error code 1.
        assertEquals("bizError 1", reply())
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        for ((err, want) in listOf(0 to "success 0", -2 to "cancel 0", -1 to "bizError -1")) {
            pay("WEIXIN")
            val req = shadowOf(host.activity.application).nextStartedActivity
            assertEquals("com.tencent.mm" to "p1", req.`package` to req.getStringExtra("prepayId"))
            val answer = Intent(host.activity, WXPayEntryActivity::class.java)
                .putExtra("command", req.getIntExtra("command", 0)).putExtra("errCode", err)
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup().get()
            host.idle()
            assertEquals(want, reply())
            assertEquals(true, entry.isFinishing)
        }
    }

    @Test
    fun alipay() {
        fun result(status: String?): String {
            PayTask.setAnswer(status?.let { mapOf("resultStatus" to it) })
            val n = host.replies.size
            pay("ALIPAY")
            // Polls up to 200 times at 10 ms, about two seconds, until a new reply arrives; after
            // that, the remaining iterations do nothing.
            repeat(200) { if (host.replies.size == n) Thread.sleep(10).also { host.idle() } }
            return reply()
        }
        try {
            assertEquals("bizError 4000", result(null))
            assertEquals("success 0", result("9000"))
            assertEquals("cancel 0", result("6001"))
            assertEquals("bizError 8000", result("8000"))
        } finally {
            // Clears the preset answer so that later tests start without it.
            PayTask.setAnswer(null)
        }
    }
}
