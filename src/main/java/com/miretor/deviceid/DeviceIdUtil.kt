/*
 * Returns the system ANDROID_ID, or a stored random UUID when that value is null or empty.
 */
package com.miretor.deviceid

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * 设备ID：ANDROID_ID，取不到时用一次生成并保存的UUID
 */
object DeviceIdUtil {
    private const val KEY = "device_id"

    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        val sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)
        // The first fallback call generates the UUID and stores it with an asynchronous apply;
        // later calls read the same value back.
        return sp.getString(KEY, null) ?: UUID.randomUUID().toString().also { sp.edit().putString(KEY, it).apply() }
    }
}
