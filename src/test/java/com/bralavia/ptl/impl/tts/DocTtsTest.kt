/*
 * Robolectric tests of the docreader and tts modules through PtlHost. Opening a file must start a
 * view intent for its path, and a missing file must fail with a numeric code. The cloud engine
 * must accept play, pause, resume and stop, and the system engine must refuse a second play while
 * the first is still speaking.
 */
package com.bralavia.ptl.impl.tts

import android.content.Intent
import com.bralavia.ptl.example.PtlHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocTtsTest {
    /**
     * JUnit creates a fresh host for each test, so events from one test never reach another.
     */
    private val host = PtlHost()

    private fun status() = host.lastReply().getString("status")

    @Test
    fun openFile() {
        val file = File.createTempFile("doc", ".pdf")
        host.call("docreader", "openfile", JSONObject().put("path", file.path))
        assertEquals("success", status())
        // The view intent is read through the application's shadow rather than the activity's.
        val view = shadowOf(host.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to file.path, view.action to view.data?.path)
        // Appending x names a file that does not exist, and the reply then carries code -1000.
        host.call("docreader", "openfile", JSONObject().put("path", file.path + "x"))
        assertEquals(-1000, host.lastReply().getInt("code"))
    }

    @Test
    fun cloudTts() {
        // core cloud selects the cloud engine; appId is passed as a number and the secrets as
        // strings.
        host.call("tts", "config", JSONObject().put("core", "cloud").put("appId", 1).put("secretId", "i").put("secretKey", "k"))
        assertEquals("success", status())
        host.call("tts", "play", JSONObject().put("text", "你好"))
        assertEquals(true, host.lastReply().getJSONObject("data").getBoolean("success"))
        // Both start and complete must already be in the event list by the time play's reply is
        // read, and they must be in that order.
        val tts = host.events.map { JSONObject(it) }.filter { it.getString("module") == "tts" }.map { it.getString("method") }
        assertEquals(listOf("start", "complete"), tts)
        // Each control call must still succeed after playback has completed.
        for (m in listOf("pause", "resume", "stop")) {
            host.call("tts", m)
            assertEquals("success", status())
        }
    }

    @Test
    fun systemTtsRefusesPlayWhileSpeaking() {
        // Without core, the system engine is used, with only the rate set.
        host.call("tts", "config", JSONObject().put("rate", 1))
        val play = {
            host.call("tts", "play", JSONObject().put("text", "a"))
            host.lastReply().getJSONObject("data").getBoolean("success")
        }
        assertEquals(true, play())
        // A second play while the first is speaking gives success false.
        assertEquals(false, play())
        host.call("tts", "stop")
        // After stop, play is accepted again.
        assertEquals(true, play())
        // This stops once more so the engine is not left speaking after the test.
        host.call("tts", "stop")
    }
}
