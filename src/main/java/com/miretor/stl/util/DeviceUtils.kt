/*
 * Reads the device make, model and Android version from Build, and the SIM operator name from the
 * telephony service.
 */
package com.miretor.stl.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/**
 * 设备信息
 */
object DeviceUtils {

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun getSDKVersionName(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getSDKVersionCode(): Int = Build.VERSION.SDK_INT

    /**
     * SIM卡运营商名称，取不到时为空串
     */
    @JvmStatic
    fun getSimOperatorName(context: Context?): String {
        // The as? cast yields null when the context is null or the service is not a
        // TelephonyManager, and the result is then an empty string.
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return tm?.simOperatorName ?: ""
    }
}
