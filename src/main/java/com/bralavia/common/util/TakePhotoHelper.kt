package com.bralavia.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Starts the system camera and the system crop.
 */
object TakePhotoHelper {
    /** The file the latest capture is written to. */
    var mCurTakePhotoPath = ""

    /**
     * Captures into a new file under the app's external files.
     */
    fun takePhoto(activity: Activity, requestCode: Int) {
        val file = File(activity.getExternalFilesDir(null), "IMG_${System.currentTimeMillis()}.jpg")
        mCurTakePhotoPath = file.absolutePath
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Crops uri into outPath, w x h; the result comes back for request 13.
     */
    fun startCutPhoto(activity: Activity?, uri: Uri, outPath: String, w: Int, h: Int) {
        val intent = Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
            .putExtra("crop", "true").putExtra("outputX", w).putExtra("outputY", h)
            .putExtra("return-data", false).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(outPath)))
        activity?.startActivityForResult(intent, 13)
    }
}
