/*
 * Robolectric tests of push handling through PtlHost. pushInit must succeed and report the stored
 * token, aliases must be added and deleted by type, incoming messages and clicks must become
 * pushReceive or pushClick events, and a notification click screen must open the launcher and
 * report its click only after a delay. Events are reduced to method plus message or token for
 * comparison.
 */
package com.bralavia.push

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.bralavia.ptl.example.PtlHost
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val host = PtlHost()

    /** The umeng events sent to Dart, as "method message-or-token". */
    private fun events() = host.events.map { JSONObject(it) }.filter { it.getString("module") == "umeng" }
        .map { it.getString("method") + " " + it.getJSONObject("params").run { optString("message", optString("token")) } }

    /** pushInit, then waits for PushInitUtil's own thread to finish with the agent. */
    private fun pushInit(): PushAgent {
        host.call("umeng", "pushInit")
        assertEquals("success", host.lastReply().getString("status"))
        val agent = PushAgent.getInstance(host.activity)
        // The helper polls up to 200 times, 10 ms apart, while the handler is still the plain
        // UmengMessageHandler. After at most 2 s it goes on regardless.
        repeat(200) { if (agent.messageHandler.javaClass == UmengMessageHandler::class.java) Thread.sleep(10) }
        // Idling comes only after the wait, so work posted by the init thread is included.
        host.idle()
        return agent
    }

    @Test
    fun pushInitAndAlias() {
        val agent = pushInit()
        // The token is read back from the upush preferences, and the single event must carry the
        // same value.
        val token = host.activity.getSharedPreferences("upush", 0).getString("token", null)
        assertEquals(listOf("savePushToken $token"), events())
        host.call("umeng", "pushAliaAdd", JSONObject("""{"alias":"u1","type":"uid"}"""))
        // Adding u1 as type uid must appear in the agent's aliases map under uid.
        assertEquals("success u1", host.lastReply().getString("status") + " " + agent.aliases["uid"])
        host.call("umeng", "pushAliaDelete", JSONObject("""{"alias":"u1"}"""))
        // A delete without a type is an argError; with the type given, the uid entry becomes null.
        assertEquals("argError", host.lastReply().getString("status"))
        host.call("umeng", "pushAliaDelete", JSONObject("""{"alias":"u1","type":"uid"}"""))
        assertEquals("success null", host.lastReply().getString("status") + " " + agent.aliases["uid"])
    }

    @Test
    fun messages() {
        val agent = pushInit()
        // This drops the savePushToken event from init so only message events are compared.
        host.events.clear()
        val ctx = host.activity
        agent.messageHandler.getNotification(ctx, UMessage().apply { title = "T" })
        // A message with a title is shown while in the foreground, and a message with empty text
        // is not.
        assertEquals(true, agent.notificationOnForeground)
        agent.messageHandler.getNotification(ctx, UMessage().apply { text = "" })
        assertEquals(false, agent.notificationOnForeground)
        agent.notificationClickHandler.dealWithCustomAction(ctx, UMessage().apply { text = "C" })
        host.idle()
        // The message param is the UMessage as JSON with only the fields that were set. The
        // empty-text message is sent as pushClick, not pushReceive.
        assertEquals(listOf("pushReceive {\"title\":\"T\"}", "pushClick {\"text\":\"\"}", "pushClick {\"text\":\"C\"}"), events())
    }

    @Test
    fun vendorClick() {
        val launcher = ComponentName(host.activity, "com.bralavia.Main")
        shadowOf(host.activity.packageManager).run {
            // A launcher activity is registered so the click screen has a launch intent to forward
            // to.
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val click = Robolectric.buildActivity(PushNotifyClickActivity::class.java,
            Intent(host.activity, PushNotifyClickActivity::class.java).putExtra("body", "B")).create().get()
        // Creating the click activity with a body extra must start that launcher component.
        assertEquals(launcher, shadowOf(click).nextStartedActivity.component)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(listOf<String>(), events().filter { it.startsWith("pushClick") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The click event is held back: there is none after 2900 ms, and pushClick B appears once
        // another 100 ms (3000 ms in all) have passed on the main looper.
        assertEquals(listOf("pushClick B"), events())
    }
}
