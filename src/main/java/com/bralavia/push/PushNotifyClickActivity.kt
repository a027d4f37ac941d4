/*
 * Handles a tap on a vendor-channel notification. It reads the "body" extra, launches this app's
 * launcher activities in a new task, and forwards the body to PushManager as an offline click.
 * Finishing is scheduled 1000 ms after each launch.
 */
package com.bralavia.push

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import com.miretor.stl.util.LogUtils
import com.miretor.stl.taskscheduler.task.ThreadUtil
import com.bralavia.ptl.R
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

/**
 * 厂商通道通知点击后启动本应用的启动页，并把消息交给 PushManager
 */
class PushNotifyClickActivity : UmengNotifyClickActivity() {
    private var mApps: List<ResolveInfo>? = null
    private var info: ResolveInfo? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_mipush)
    }

    /**
     * If the query finds no launcher activity, nothing is started, no click is forwarded and
     * finish is never scheduled.
     */
    override fun onMessage(msg: UMessage) {
        val body = getIntent().getStringExtra("body") //可以解析获取自定义参数的键值对
        LogUtils.d("PushNotifyClickActivity: %s %s", getIntent().toString(), body)
        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Limiting the query to this package means only the app's own launcher entries are
        // started.
        resolveIntent.setPackage(getPackageName())
        mApps = getPackageManager().queryIntentActivities(resolveIntent, 0)
        val count = mApps!!.size
        var i = 0
        while (i < count) {
            info = mApps!![i]
            val packageName = info!!.activityInfo.packageName
            val className = info!!.activityInfo.name
            val cn = ComponentName(packageName, className)
            val launchIntent = Intent()
            launchIntent.component = cn
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launchIntent.putExtras(Bundle()) //可以设置extra
            startActivity(launchIntent)
            // Because offline is true, Flutter gets the click 3000 ms later, after the 1000 ms
            // finish below has already been posted.
            PushManager.getInstance().onPushClick(this, body, true)
            ThreadUtil.postDelayed(Runnable {
                finish()
            }, 1000)
            i++
        }
    }
}
