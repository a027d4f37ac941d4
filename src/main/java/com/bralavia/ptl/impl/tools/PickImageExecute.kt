/*
 * Opens the gallery with request code 2020 and gives no reply from doExecute. Because useCode
 * claims that code, the result is routed back to this instance, and onActivityResult answers
 * through the callback it is handed there.
 */
package com.bralavia.ptl.impl.tools

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.miretor.stl.util.FileUtils
import java.io.File

class PickImageExecute : BaseProtocolInstance<Any>() {

    /**
     * Passed to startActivityForResult and returned by useCode; the two must match.
     */
    val REQUEST_CODE = 2020

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        // No reply here; Dart's call is answered when the result comes back.
        ptlInterface.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE)
    }

    override fun useCode(): IntArray {
        return intArrayOf(REQUEST_CODE)
    }

    /**
     * Copies the picked image into the external cache and replies that copy's path; no pick is a
     * cancel.
     */
    override fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = ptlInterface.ptlActivity
        val uri = data?.data
        // A non-OK result, a missing URI or no activity all answer as cancel.
        if (resultCode != Activity.RESULT_OK || uri == null || activity == null) {
            bizCancel(callback)
            return
        }
        // The name comes from the current time in the external cache directory.
        val path = File(activity.externalCacheDir, "pick_${System.currentTimeMillis()}.jpg").absolutePath
        // imagePath is whatever FileUtils.copy returns for the stream and target path; the stream
        // is asserted non-null.
        success(callback, MapUtil().add("imagePath", FileUtils.copy(activity.contentResolver.openInputStream(uri)!!, path)))
    }
}
