/*
 * Reports whether the app's notifications are enabled, as seen by the Umeng push agent, under the
 * key "enable".
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PushParam
import com.umeng.message.PushAgent

/**
 * isNotificationEnabled
 */
class IsNotificationEnabledExecute : BaseProtocolInstance<PushParam>() {
    /**
     * params are ignored; the push agent is looked up for the current plugin activity on each
     * call.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PushParam?) {
        success(
            callback,
            MapUtil().add(
                "enable",
                PushAgent.getInstance(ptlInterface.ptlActivity).isNotificationEnabled
            )
        )
    }
}
