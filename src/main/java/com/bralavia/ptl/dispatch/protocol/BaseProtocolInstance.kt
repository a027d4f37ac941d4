/*
 * Default useCode is null, so ExecuteFactory.findProtocolByCode never picks such an execute, and
 * its onActivityResult does nothing. The helpers build a PtlResponse with one of the status
 * constants and hand it to the callback.
 */
package com.bralavia.ptl.dispatch.protocol

import android.content.Intent
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.model.PtlResponse

/**
 * Base of every execute: the replies it can give, and no request codes unless it says so.
 */
abstract class BaseProtocolInstance<T> : IProtocol<T> {

    override fun useCode(): IntArray? {
        return null
    }

    /**
     * Executes that start activities override this together with useCode.
     */
    override fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun success(callback: ICallBack, data: Any? = null) {
        // data defaults to null, giving a bare success.
        callback.invokeResult(PtlResponse(PtlResponse.SUCCESS, data = data))
    }

    fun failArgError(callback: ICallBack) {
        // Fixed message for any invalid params.
        callback.invokeResult(PtlResponse(PtlResponse.ARG_ERROR, msg = "参数错误"))
    }

    fun bizError(callback: ICallBack, code: Int, msg: String?) {
        // E.g. bizError(cb, -1, "...") replies BIZ_ERROR with code -1 and that message.
        callback.invokeResult(PtlResponse(PtlResponse.BIZ_ERROR, code, msg))
    }

    fun bizCancel(callback: ICallBack) {
        // Fixed message for a cancelled action.
        callback.invokeResult(PtlResponse(PtlResponse.CANCEL, msg = "已取消"))
    }
}
