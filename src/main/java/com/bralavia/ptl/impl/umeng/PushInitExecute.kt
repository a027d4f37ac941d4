/*
 * Starts push registration with the vendor keys from the params and replies success once the init
 * call returns.
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PushParam
import com.bralavia.push.UPushInit

/**
 * 初始化友盟推送；设备token随后以 umeng/savePushToken 交给 Flutter
 */
class PushInitExecute : BaseProtocolInstance<PushParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PushParam?) {
        // Only a missing params object is rejected; each vendor key may be null and is passed on
        // as it is.
        if (params == null) {
            failArgError(callback)
            return
        }
        UPushInit().init(ptlInterface.ptlActivity!!, params.miAppId, params.miAppKey, params.mzAppId, params.mzAppKey, params.oppoAppKey, params.oppoAppSecret)
        success(callback)
    }
}
