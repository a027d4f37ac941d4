/*
 * Checks alias and type, then asks PushManager to delete that alias and replies success without
 * waiting for any outcome from the push service.
 */
package com.bralavia.ptl.impl.umeng

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PushParam
import com.bralavia.push.PushManager

/**
 * 删除推送别名；pushInit 须先调用。结果只记在日志里
 */
class PushAliaDeleteExecute : BaseProtocolInstance<PushParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PushParam?) {
        // isNullString rejects null, empty and whitespace-only text, so both values are non-null
        // at the !! below.
        if (params == null || StringUtils.isNullString(params.alias) || StringUtils.isNullString(params.type)) {
            failArgError(callback)
            return
        }
        PushManager.getInstance().deleteTagAlia(params.alias!!, params.type!!)
        success(callback)
    }
}
