/*
 * Sets up the Umeng SDK and WeChat registration from keys the caller supplies. After validation,
 * preInit mode only pre-initializes Umeng, while full mode also starts analytics and configures
 * WeChat, QQ and Weibo sharing. Both modes then create a WeChat API, register it, and install a
 * receiver that repeats the registration when WeChat broadcasts a refresh. The api and
 * refreshReceiver fields live on the instance, so a repeated call on the same instance replaces
 * both.
 */
package com.bralavia.ptl.impl.umeng

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.InitParam
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

/**
 * umeng初始化及分享功能
 */
class InitExecute : BaseProtocolInstance<InitParam>() {

    /**
     * Kept so the refresh receiver can register again through the same API object.
     */
    private var api: IWXAPI? = null
    private var refreshReceiver: BroadcastReceiver? = null

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: InitParam?) {
        // appKey and messageSecret are both required, even in preInit mode, which does not pass
        // messageSecret on.
        if (params == null || StringUtils.isNullString(params.appKey) || StringUtils.isNullString(params.messageSecret)) {
            failArgError(callback)
            return
        }
        // preInit sends only appKey and channel; sharing, encryption and log settings are all
        // skipped on this path.
        if (params.preInit) {
            UMConfigure.preInit(PtlApplication.context, params.appKey, params.channel)
        } else {
            //集成方法
            UMConfigure.init(PtlApplication.context, params.appKey, params.channel, UMConfigure.DEVICE_TYPE_PHONE, params.messageSecret)

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO) //AUTO模式页面自动采集

            //配置微信
            PlatformConfig.setWeixin(params.wxAppKey, params.wxAppSecret)
            //微信 appKey appSecret
            PlatformConfig.setWXFileProvider(PtlApplication.context.packageName.toString() + ".fileprovider")
            //配置QQ
            Tencent.setIsPermissionGranted(true)
            PlatformConfig.setQQZone(params.qqAppID, params.qqSecret)
            // QQ和Qzone appId appKey
            PlatformConfig.setQQFileProvider(PtlApplication.context.packageName.toString() + ".fileprovider")
            //配置微博
            PlatformConfig.setSinaWeibo(params.wbAppKey, params.wbAppSecret, params.wbRedirectURL)
            // 微博 appKey appSecret
            PlatformConfig.setSinaFileProvider(PtlApplication.context.packageName.toString() + ".fileprovider")
            // Encryption is switched on in every full init, while logging follows the caller's
            // debug flag.
            UMConfigure.setEncryptEnabled(true)
            //获取消息可关闭
            UMConfigure.setLogEnabled(params.debug)
        }
        //配置微信登录
        api = WXAPIFactory.createWXAPI(
                PtlApplication.context.applicationContext,
                params.wxAppKey
        )
        api?.registerApp(params.wxAppKey)

        // Registers with WeChat again each time it broadcasts its refresh action; an earlier call's
        // receiver is dropped first.
        refreshReceiver?.let { PtlApplication.context.unregisterReceiver(it) }
        refreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Uses the wxAppKey from the call that created this receiver, until a later call
                // replaces it.
                api?.registerApp(params.wxAppKey)
            }
        }
        PtlApplication.context.registerReceiver(refreshReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))

        // Success is reported once the setup calls return; no SDK result is awaited.
        success(callback)
    }
}
