/*
 * Passed to PermissionsUtil. Once the camera is granted, it starts TakePhotoHelper's capture with
 * TakePhotoExecute's request code, so the photo's result is routed to that execute.
 */
package com.bralavia.ptl.impl.tools

import com.bralavia.common.permissions.PermissionsUtil
import com.bralavia.common.util.TakePhotoHelper
import com.bralavia.ptl.dispatch.PtlPluginInterface

/**
 * Camera granted: starts the capture for TakePhotoExecute's request code.
 */
class TakePhotoPermissionCallBack(private val ptlInterface: PtlPluginInterface, private val execute: TakePhotoExecute) : PermissionsUtil.OnPermissionCallBack {
    override fun onSuccess(permissions: List<String>) {
        // Without a bound activity nothing starts; otherwise TakePhotoHelper records the target
        // path in mCurTakePhotoPath.
        ptlInterface.ptlActivity?.let { TakePhotoHelper.takePhoto(it, execute.REQUEST_CODE) }
    }

    /**
     * On denial nothing is started and nothing is sent to Dart from here.
     */
    override fun onFail(permissions: List<String>) {
    }
}
