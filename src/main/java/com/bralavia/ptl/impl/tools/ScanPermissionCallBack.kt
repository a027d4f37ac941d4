/*
 * Passed to PermissionsUtil. Once the camera is granted, it starts the ZXing scan intent with
 * ScanExecute's request code, so the scan result is routed to that execute.
 */
package com.bralavia.ptl.impl.tools

import android.content.Intent
import com.bralavia.common.permissions.PermissionsUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface

/**
 * Camera granted: starts the barcode scanner app for ScanExecute's request code.
 */
class ScanPermissionCallBack(private val ptlInterface: PtlPluginInterface, private val execute: ScanExecute) : PermissionsUtil.OnPermissionCallBack {
    override fun onSuccess(permissions: List<String>) {
        // The request code comes from the given execute instance.
        ptlInterface.startActivityForResult(Intent("com.google.zxing.client.android.SCAN"), execute.REQUEST_CODE)
    }

    /**
     * On denial nothing is started and nothing is sent to Dart from here.
     */
    override fun onFail(permissions: List<String>) {
    }
}
