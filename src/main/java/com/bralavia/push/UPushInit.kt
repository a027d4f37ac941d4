/*
 * Starts Umeng push through PushInitUtil, then registers the extra vendor channels. OppoRegister
 * runs only when both OPPO arguments are non-empty. HuaWeiRegister and VivoRegister run only when
 * their manifest meta-data keys hold values. The mi and mz arguments are ignored.
 */
package com.bralavia.push

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.miretor.stl.util.StringUtils
import com.umeng.commonsdk.utils.UMUtils
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister

class UPushInit {
    /**
     * 初始化友盟推送及厂商通道
     * OPPO：传入 oppoAppKey 和 oppoAppSecret 时注册
     * 华为：AndroidManifest 中配置了 com.huawei.hms.client.appid 时注册
     * vivo：AndroidManifest 中配置了 com.vivo.push.api_key 和 com.vivo.push.app_id 时注册
     * miAppId、miAppKey、mzAppId、mzAppKey 未使用
     */
    fun init(
        context: Activity,
        miAppId: String?,
        miAppKey: String?,
        mzAppId: String?,
        mzAppKey: String?,
        oppoAppKey: String?,
        oppoAppSecret: String?
    ) {
        try {
            // In the main process, PushInitUtil.init runs on a new thread, so vendor registration
            // below can run before it finishes. In other processes, init completes first.
            if (UMUtils.isMainProgress(context)) {
                // 主进程在子线程中初始化
                Thread(Runnable { PushInitUtil.getInstance().init(context.application) }).start()
            } else {
                PushInitUtil.getInstance().init(context.application)
            }
            if (StringUtils.isNotNullString(oppoAppKey) && StringUtils.isNotNullString(oppoAppSecret)) {
                OppoRegister.register(context, oppoAppKey, oppoAppSecret)
            }
            // The value is read through getMetaDataValue, which removes every "appid=" substring.
            // For example, "appid=12345" becomes "12345".
            if (StringUtils.isNotNullString(getMetaDataValue(context, "com.huawei.hms.client.appid"))) {
                HuaWeiRegister.register(context.application)
            }
            val vivoKey = getMetaDataValue(context, "com.vivo.push.api_key")
            val vivoId = getMetaDataValue(context, "com.vivo.push.app_id")
            if (StringUtils.isNotNullString(vivoKey) && StringUtils.isNotNullString(vivoId)) {
                VivoRegister.register(context)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun getMetaDataValue(context: Context, metaKey: String): String? {
        try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val aBundle = ai.metaData
            val value = aBundle.getString(metaKey)
            // A key missing from meta-data gives null here. A failed package lookup returns an
            // empty string instead.
            return value?.replace("appid=", "")
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }
}
