package com.bralavia.ptl.dispatch.protocol

import android.content.Intent
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack

/**
 * One execute: runs a call with params of type T and may own activity request codes.
 */
interface IProtocol<T> {
    fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: T?)

    /**
     * The request codes whose activity results belong to this execute, or null.
     */
    fun useCode(): IntArray?

    fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?)
}
