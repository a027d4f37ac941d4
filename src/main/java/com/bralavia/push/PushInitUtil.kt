/*
 * Sets up the Umeng PushAgent and routes its events to PushManager, with each step logged through
 * PtlCallFlutter. A single shared instance comes from getInstance. init must run before
 * setPushAlia or deleteTagAlia, since both use the agent it stores. init registers the device, and
 * a non-empty token goes to PushManager.savePushToken. Taps on notifications are forwarded as JSON
 * click events. Incoming messages are split between click and receive handling, depending on
 * whether they carry a title or text.
 */
package com.bralavia.push

import android.app.Application
import android.app.Notification
import android.content.Context
import android.text.TextUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.json.JsonUtil
import com.bralavia.ptl.PtlCallFlutter
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage

class PushInitUtil {
    /**
     * Assigned only in init; reading it earlier, as the alias methods would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPushAgent: PushAgent

    companion object {
        private var sPushInitUtil: PushInitUtil? = null

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        fun getInstance(): PushInitUtil {
            if (null == sPushInitUtil) {
                sPushInitUtil = PushInitUtil()
            }
            return sPushInitUtil!!
        }
    }

    fun init(application: Application) {
        mPushAgent = PushAgent.getInstance(application)
        // The value is fixed in PushManager as "com.bralavia.ptl", the same package that
        // PushNotifyClickActivity imports R from.
        mPushAgent.resourcePackageName = PushManager.getInstance().getResourcePackageName()
        // sdk开启通知声音
        mPushAgent.notificationPlaySound = 1
        mPushAgent.displayNotificationNumber = 3
        mPushAgent.onAppStart()
        registerPush(mPushAgent)
        val clickHandler = object : UmengNotificationClickHandler() {

            // Serializes the whole UMessage to JSON and forwards it with offline=false, so
            // PushManager passes it to Flutter at once rather than after a delay.
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                val pushJson = JsonUtil.toJsonQuietly(msg)
                PtlCallFlutter.instance.flutterLog(
                    String.format(
                        "UPush click message = %s\nextra= %s",
                        pushJson, msg.extra
                    )
                )
                PushManager.getInstance().onPushClick(context, pushJson, false)
            }
        }
        mPushAgent.notificationClickHandler = clickHandler
        val messageHandler = object : UmengMessageHandler() {
            // Runs for each incoming message. The foreground flag is set on the shared agent
            // before super builds the notification, and it stays in effect until the next message
            // changes it.
            override fun getNotification(context: Context, uMessage: UMessage): Notification {
                val pushJson = JsonUtil.toJsonQuietly(uMessage)
                PtlCallFlutter.instance.flutterLog(
                    String.format(
                        "UPush receive message = %s\nextra= %s",
                        pushJson, uMessage.extra
                    )
                )
                // 无标题和内容的消息按点击处理，且不在前台显示通知
                if (StringUtils.isNullString(uMessage.title) && StringUtils.isNullString(uMessage.text)) {
                    // For example, a message whose title is null and whose text is empty goes down
                    // the click path, not the receive path.
                    mPushAgent.setNotificationOnForeground(false)
                    PushManager.getInstance().onPushClick(context, pushJson, false)
                } else {
                    mPushAgent.setNotificationOnForeground(true)
                    PushManager.getInstance().onPushReceive(context, pushJson)
                }
                // Both branches still hand back the notification built by the base handler.
                return super.getNotification(context, uMessage)
            }
        }
        mPushAgent.messageHandler = messageHandler
    }

    /**
     * Registration reports back asynchronously. An empty token is dropped without logging, and a
     * failure is only logged, so no token is saved in either case.
     */
    private fun registerPush(pushAgent: PushAgent) {
        pushAgent.register(object : UPushRegisterCallback {

            override fun onSuccess(deviceToken: String) {
                if (!TextUtils.isEmpty(deviceToken)) {
                    PtlCallFlutter.instance.flutterLog("UPush device_token: $deviceToken")
                    PushManager.getInstance().savePushToken(deviceToken)
                }
            }

            override fun onFailure(errCode: String, errDesc: String) {
                PtlCallFlutter.instance.flutterLog(
                    String.format(
                        "UPush failure: %s %s",
                        errCode, errDesc
                    )
                )
            }
        })
    }

    /**
     *  为用户设置别名（alias），可根据别名对用户定向推送消息
     */
    fun setPushAlia(alia: String, type: String) {
        // The result callback only logs the success flag and message, so callers of setPushAlia
        // get no result back.
        mPushAgent.setAlias(alia, type) { b, s ->
            PtlCallFlutter.instance.flutterLog(String.format("UPush result=%s type=%s %s", b, type, s))
        }
    }

    /**
     * 删除alia
     */
    fun deleteTagAlia(alia: String, type: String) {
        // As with setPushAlia, the outcome reaches only the Flutter log.
        mPushAgent.deleteAlias(alia, type) { b, s ->
            PtlCallFlutter.instance.flutterLog(String.format("UPush result=%s type=%s %s", b, type, s))
        }
    }

}
