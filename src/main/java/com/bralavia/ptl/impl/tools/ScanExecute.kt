/*
 * Requests camera permission, hands control to ScanPermissionCallBack, and later turns the
 * scanner's activity result into a reply. The reply comes from onActivityResult, which acts only
 * on REQUEST_CODE, the same code that useCode returns. A non-empty result text gives success with
 * the text and a numeric format. A cancel gives bizCancel, and any other outcome gives an error.
 */
package com.bralavia.ptl.impl.tools

import android.app.Activity
import android.content.Intent

import com.miretor.stl.util.StringUtils
import com.google.zxing.BarcodeFormat
import com.bralavia.common.permissions.PermissionsUtil
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

class ScanExecute : BaseProtocolInstance<Any>() {

    val REQUEST_CODE = 1818

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        // doExecute sends no reply itself; any reply comes through onActivityResult.
        PermissionsUtil.getInstance().requestCameraPermission(ptlInterface.ptlActivity!!, ScanPermissionCallBack(ptlInterface, this))
    }

    override fun useCode(): IntArray {
        return intArrayOf(REQUEST_CODE)
    }


    override fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(ptlInterface, callback, requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val codeValue = data.getStringExtra("SCAN_RESULT")
                val scanResultFormat = data.getSerializableExtra("SCAN_RESULT_FORMAT") as BarcodeFormat
                if (StringUtils.isNullString(codeValue)) {
                    this.bizError(callback, 1, "二维码识别出错")
                } else {
                    // 0:二维码 1:条形码 -1:其他
                    val codeFormat = if (scanResultFormat === BarcodeFormat.QR_CODE) 0
                    else if (scanResultFormat === BarcodeFormat.CODE_128 || scanResultFormat === BarcodeFormat.EAN_13 || scanResultFormat === BarcodeFormat.UPC_E) 1
                    else -1
                    // For example, a QR_CODE scan gives code_format 0, EAN_13 gives 1, and any
                    // other format such as DATA_MATRIX gives -1; resultCode in the map is always
                    // 0.
                    this.success(callback, MapUtil().add("resultCode", 0).add("code_value", codeValue).add("code_format", codeFormat))
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.bizCancel(callback)
            } else {
                this.bizError(callback, 1, "二维码识别出错")
            }
        }
    }
}
