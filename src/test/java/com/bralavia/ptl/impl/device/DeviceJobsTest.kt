/*
 * Robolectric tests of the device module. deviceInfo must report its fields and must take
 * appChannel from an id-value pair inside a fake APK's signing block, falling back to the package
 * name when no usable pair is found. networkType must map a connected Wi-Fi network and a missing
 * network to their names.
 */
package com.bralavia.ptl.impl.device

import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.bralavia.ptl.example.PtlHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {

    /** An APK-like file: a v2 signing block with one id-value pair, then the End of Central Directory. */
    private fun apk(id: Int): String {
        val v = """{"channel":"huawei"}""".toByteArray()
        // The value is the 20 bytes of {"channel":"huawei"}, so size is 56: the 8-byte pair
        // length, the 4-byte id, the 20-byte value, the trailing 8-byte size and the 16-byte
        // magic.
        val size = 36 + v.size
        // The 64-byte block plus a 22-byte end record gives 86 bytes; the last 2 bytes are never
        // written and stay zero.
        val b = ByteBuffer.allocate(30 + size).order(ByteOrder.LITTLE_ENDIAN)
        // The first long is the block size without itself (56), and the pair length is 4 + 20 =
        // 24. The final int, 8 + size = 64, is the offset at which the block ends and the end
        // record begins.
        b.putLong(size.toLong()).putLong(4L + v.size).putInt(id).put(v).putLong(size.toLong())
            .put("APK Sig Block 42".toByteArray()).putInt(0x06054b50).put(ByteArray(12)).putInt(8 + size)
        return File.createTempFile("ptl", ".apk").apply { writeBytes(b.array()) }.path
    }

    @Test
    fun deviceInfo() {
        val host = PtlHost()
        val info = host.activity.application.applicationInfo
        // This re-issues the call each time, so each sourceDir swap below is seen by a fresh call.
        fun data() = host.call("device", "deviceInfo").let { host.lastReply() }
        val d = data()
        assertEquals("success", d.getString("status"))
        with(d.getJSONObject("data")) {
            assertEquals("Android", getString("platform"))
            assertTrue(getString("model").length > 1 && getString("deviceId").isNotEmpty())
            // Before any fake APK is set, appChannel is the package name.
            assertEquals(info.packageName, getString("appChannel"))
        }
        // Under this id, the channel field of the pair's JSON is used.
        info.sourceDir = apk(0x71777777)
        assertEquals("huawei", data().getJSONObject("data").getString("appChannel"))
        // The same bytes under a different id are not read, so the package name comes back.
        info.sourceDir = apk(0x7109871a)
        assertEquals(info.packageName, data().getJSONObject("data").getString("appChannel"))
    }

    @Test
    fun networkType() {
        val host = PtlHost()
        val cm = shadowOf(host.activity.application.getSystemService(ConnectivityManager::class.java))
        fun type() = host.call("device", "networkType").let { host.lastReply().getJSONObject("data").getString("networkType") }
        // A connected Wi-Fi network reports wifi, and no active network at all reports none.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("wifi", type())
        cm.setActiveNetworkInfo(null)
        assertEquals("none", type())
    }
}
