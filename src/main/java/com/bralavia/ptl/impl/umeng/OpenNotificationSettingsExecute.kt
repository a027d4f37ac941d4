/*
 * Asks the Umeng push agent to open the notification settings and reports its return value under
 * "opened".
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PushParam
import com.umeng.message.PushAgent

/**
 * 打开通知设置
 */
class OpenNotificationSettingsExecute : BaseProtocolInstance<PushParam>() {
    /**
     * No parameters are read, so any PushParam, null included, gives the same behaviour.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PushParam?) {
        success(
            callback,
            MapUtil()
                .add("opened", PushAgent.getInstance(ptlInterface.ptlActivity).openNotificationSettings())
        )
    }
}
