/*
 * Prepares the X5 browser core and opens local files in its file reader. init returns at once when
 * X5 is already the active core; otherwise it allows downloads without Wi-Fi, applies the loader
 * settings and a listener that only logs download and install progress, and only then starts
 * initX5Environment, so these settings are in place before loading begins. A lazily created shared
 * instance is reached through instance.
 */
package com.bralavia.web

import android.app.Application
import android.content.Context
import android.util.Log
import com.bralavia.ptl.PtlCallFlutter
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class X5WebUtil {
    fun init(application: Application, isDebug: Boolean) {
        if (QbSdk.isX5Core()) {
            return
        }
        QbSdk.setDownloadWithoutWifi(true)
        val map: MutableMap<String, Any?> =
            HashMap()
        map["use_private_classloader"] = true
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        // Both callbacks only log; nothing waits on them, so init returns before loading
        // completes.
        val preInitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                PtlCallFlutter.instance.flutterLog("加载x5完成")
            }

            override fun onViewInitFinished(b: Boolean) {
                PtlCallFlutter.instance.flutterLog("加载x5结果:$b")
            }
        }
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(i: Int) {
                PtlCallFlutter.instance.flutterLog("下载x5: onDownloadFinish")
            }

            override fun onInstallFinish(i: Int) {
                PtlCallFlutter.instance.flutterLog("下载x5: onInstallFinish")
            }

            override fun onDownloadProgress(i: Int) {
                PtlCallFlutter.instance.flutterLog("下载x5: onDownloadProgress:$i")
            }
        })
        QbSdk.initX5Environment(application, preInitCallback)
    }

    fun openFileReader(context: Context, file: File): Int {
        val map = HashMap<String, String>()
        map["local"] = "true"
        map["entryId"] = "2"
        map["allowAutoDestory"] = "true"
        val jsonObject = JSONObject()
        // Stays -999 only when building the JSON throws, since that exception is swallowed.
        var flag = -999
        try {
            jsonObject.put("pkgName", context.applicationContext.packageName)
            map["menuData"] = jsonObject.toString()
            // -1000 when the file does not exist, otherwise the reader's result
            flag = if (!file.exists()) {
                -1000
            } else {
                // Returns whatever code the reader gives; the value callback only writes to the
                // debug log.
                QbSdk.openFileReader(context, file.absolutePath, map
                ) { s ->
                    Log.d("test", "onReceiveValue,val =$s")
                }
            }
        } catch (e: JSONException) {
        }
        return flag
    }

    companion object {
        private var webUtil: X5WebUtil? = null

        @JvmStatic
        val instance: X5WebUtil
            get() {
                // Created on first access and reused afterwards.
                if (webUtil == null) {
                    webUtil = X5WebUtil()
                }
                return webUtil!!
            }
    }
}
