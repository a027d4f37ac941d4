/*
 * Robolectric tests of the tools module. Each test sends one method with params to a fresh
 * PtlHost, then checks the status of the latest reply and the intent the module started. Reading a
 * started intent through the shadow activity also removes it from Robolectric's queue. Camera
 * flows are fed results back under the request code the module used: 1818 for scan, 1919 for the
 * photo, 13 for the crop and 2020 for a pick.
 */
package com.bralavia.ptl.impl.tools

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import com.bralavia.common.util.TakePhotoHelper
import com.bralavia.ptl.example.PtlHost
import com.google.zxing.BarcodeFormat
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own host.
     */
    private val h = PtlHost()
    private fun call(method: String, vararg kv: Pair<String, Any>): JSONObject {
        // The pairs become the params object; with no pairs this is an empty object.
        h.call("tools", method, JSONObject(mapOf(*kv)))
        return h.lastReply()
    }
    private fun status(method: String, vararg kv: Pair<String, Any>) = call(method, *kv).getString("status")
    /**
     * Each read takes the intent off the queue, so the next read sees the one started after it.
     */
    private fun started() = shadowOf(h.activity).nextStartedActivity
    private fun forResult() = shadowOf(h.activity).nextStartedActivityForResult
    private fun path(r: JSONObject, k: String = "imagePath") = r.getJSONObject("data").getString(k)
    /**
     * The text written is the only content, so a test can prove a file carries these bytes by
     * reading the text back.
     */
    private fun file(text: String) = File.createTempFile("img", ".png").apply { writeText(text) }.path

    @Test
    fun weChat() {
        // The method is a bizError until the com.tencent.mm package is installed with the
        // versionCode given.
        assertEquals("bizError", status("openWeChart"))
        shadowOf(h.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; versionCode = 671090490 })
        assertEquals("success", status("openWeChart"))
        // The url param must reach the started intent as its url extra.
        assertEquals("success", status("openWeChartKF", "appId" to "a", "corpId" to "c", "url" to "u"))
        assertEquals("u", started().getStringExtra("url"))
    }

    @Test
    fun openers() {
        assertEquals("success", status("openAppStore"))
        // The store intent's data is a market details URI for com.bralavia.ptl.
        assertEquals("market://details?id=com.bralavia.ptl", started().dataString)
        // A missing url is an argError; a given url becomes the data of the browser intent.
        assertEquals("argError", status("openSystemBrowser"))
        assertEquals("success", status("openSystemBrowser", "url" to "https://example.com"))
        assertEquals("https://example.com", started().dataString)
        // A path with no file behind it is a bizError. An existing file starts an intent whose
        // type is the package-archive MIME type.
        assertEquals("bizError", status("installApp", "path" to "/none.apk"))
        assertEquals("success", status("installApp", "path" to file("apk")))
        assertEquals("application/vnd.android.package-archive", started().type)
    }

    @Test
    fun saveImageToGallery() {
        assertEquals("bizError", status("saveImageToGallery", "path" to "/none.png"))
        // The file named by the reply's data.path must hold the source file's text.
        assertEquals("png", File(path(call("saveImageToGallery", "path" to file("png")), "path")).readText())
    }

    @Test
    fun encryptDecrypt() {
        // This is a round trip: text encrypted with key k must decrypt with k back to the original
        // Chinese text.
        val text = call("encrypt", "text" to "你好", "key" to "k").getJSONObject("data").getString("text")
        assertEquals("你好", call("decrypt", "text" to text, "key" to "k").getJSONObject("data").getString("text"))
        // A wrong key and input that is not ciphertext both give bizError rather than a result,
        // and a missing key gives argError.
        assertEquals("bizError", status("decrypt", "text" to text, "key" to "x"))
        assertEquals("bizError", status("decrypt", "text" to "@@", "key" to "k"))
        assertEquals("argError", status("encrypt", "text" to "a"))
    }

    @Test
    fun scan() {
        // scan is called before the camera permission is granted, so the scan intent is expected
        // only after h.grant.
        h.call("tools", "scan")
        h.grant(CAMERA)
        val sent = forResult()
        // The action and the request code are compared as one pair.
        assertEquals("com.google.zxing.client.android.SCAN" to 1818, sent.intent.action to sent.requestCode)
        // The format goes in as the BarcodeFormat enum and must come back in data as code_format
        // 0.
        h.activityResult(1818, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "x").putExtra("SCAN_RESULT_FORMAT", BarcodeFormat.QR_CODE))
        assertEquals(0, h.lastReply().getJSONObject("data").getInt("code_format"))
    }

    @Test
    fun takePhotoWithCrop() {
        h.call("tools", "takePhoto")
        h.grant(CAMERA)
        // The first takePhoto, made without editing, is cancelled under 1919 and answered with
        // cancel.
        h.activityResult(1919, Activity.RESULT_CANCELED, null)
        assertEquals("cancel", h.lastReply().getString("status"))
        // This takes the first camera intent off the queue, so the next read sees the second
        // call's intent.
        forResult()
        // With allowsEditing true, a crop step follows the photo.
        h.call("tools", "takePhoto", JSONObject().put("allowsEditing", true))
        assertEquals(1919, forResult().requestCode)
        // No camera writes in a test, so the file at the path TakePhotoHelper recorded is filled
        // by hand.
        File(TakePhotoHelper.mCurTakePhotoPath).writeText("jpg")
        h.activityResult(1919, Activity.RESULT_OK, null)
        // An OK camera result leads to a crop activity under request code 13.
        assertEquals(13, forResult().requestCode)
        h.activityResult(13, Activity.RESULT_OK, null)
        // The crop's OK result replies with an imagePath whose file holds the photo's text.
        assertEquals("jpg", File(path(h.lastReply())).readText())
    }

    @Test
    fun pickImage() {
        h.call("tools", "pickImage")
        // pickImage starts its ACTION_PICK intent at once, without a permission step.
        assertEquals(Intent.ACTION_PICK, forResult().intent.action)
        val uri = Uri.parse("content://media/external/images/media/1")
        // The shadow resolver serves this stream for the URI, so the file the reply names must
        // contain img.
        shadowOf(h.activity.contentResolver).registerInputStream(uri, "img".byteInputStream())
        h.activityResult(2020, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals("img", File(path(h.lastReply())).readText())
        // A cancelled pick under the same code replies cancel.
        h.activityResult(2020, Activity.RESULT_CANCELED, null)
        assertEquals("cancel", h.lastReply().getString("status"))
    }

    @Test
    fun screenOrientation() {
        val sm = h.activity.getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sm).addSensor(sensor)
        h.call("screenOrientation", "init")
        // init is called twice, yet only one changePortrait event is allowed, so a repeated init
        // must not produce a second event.
        h.call("screenOrientation", "init")
        // A reading of 9.8 along y only, an upright device, must yield changePortrait.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 9.8f, 0f)).build())
        // Events with method log are dropped before the comparison, so nothing else may have been
        // sent.
        assertEquals(listOf("changePortrait"), h.events.map { JSONObject(it).getString("method") }.filter { it != "log" })
    }
}
