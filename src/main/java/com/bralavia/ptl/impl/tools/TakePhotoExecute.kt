/*
 * Takes a photo after camera permission is granted, copies it into the activity's external cache
 * directory and replies with that path, optionally after a crop step. doExecute stores
 * allowsEditing for the later result. onActivityResult handles the capture under REQUEST_CODE and
 * the crop under 13, the two codes useCode returns. The capture path is read from
 * TakePhotoHelper.mCurTakePhotoPath, and cutPath carries the copied path from the capture result
 * to the crop result.
 */
package com.bralavia.ptl.impl.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.miretor.stl.util.FileUtils
import com.bralavia.common.permissions.PermissionsUtil
import com.bralavia.common.util.MapUtil
import com.bralavia.common.util.TakePhotoHelper
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.TakePhotoParam

import java.io.File

class TakePhotoExecute : BaseProtocolInstance<TakePhotoParam>() {

    val REQUEST_CODE = 1919
    /**
     * Set on each doExecute and read when the activity result arrives.
     */
    private var allowsEditing: Boolean = false
    private var cutPath = ""
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: TakePhotoParam?) {
        allowsEditing = params?.allowsEditing ?: false
        PermissionsUtil.getInstance().requestCameraPermission(ptlInterface.ptlActivity!!, TakePhotoPermissionCallBack(ptlInterface, this))

    }

    override fun useCode(): IntArray {
        // 13:裁剪请求码
        return intArrayOf(REQUEST_CODE, 13)
    }

    override fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(ptlInterface, callback, requestCode, resultCode, data)
        // A non-OK capture result replies cancel, and an empty photo path an error.
        if (requestCode == REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                val tempChoosePhotoPath = TakePhotoHelper.mCurTakePhotoPath
                if (!TextUtils.isEmpty(tempChoosePhotoPath)) {
                    val file = File(tempChoosePhotoPath)
                    if (!file.exists()) {
                        this.bizError(callback, -1, "图片路径异常")
                        return
                    }
                    // The copy keeps the capture's file name, e.g. a capture named p1.jpg becomes
                    // <cache dir>/p1.jpg.
                    val newPath = StringBuilder().append(ptlInterface.ptlActivity?.externalCacheDir?.absolutePath).append(File.separator).append(file.name).toString()
                    FileUtils.copyFile(tempChoosePhotoPath, newPath) //先做一次复制，再做裁剪
                    if (allowsEditing) {
                        //如果需要图片裁剪功能，就裁剪
                        val photoUri = Uri.fromFile(File(TakePhotoHelper.mCurTakePhotoPath))
                        cutPath = newPath
                        // The crop is given the original capture's URI and newPath, with 800 and
                        // 800. No reply is sent here; the code-13 result later replies with
                        // cutPath whatever its resultCode.
                        TakePhotoHelper.startCutPhoto(ptlInterface.ptlActivity, photoUri, newPath, 800, 800)
                    } else {
                        this.success(callback, MapUtil().add("imagePath", newPath))
                    }
                } else {
                    this.bizError(callback, -1, "图片路径异常")
                }
            } else {
                this.bizCancel(callback)
            }
        } else if (requestCode == 13) {
            //(裁剪成功或失败)
            this.success(callback, MapUtil().add("imagePath", cutPath))
        }
    }
}
