package com.bralavia.ptl.dispatch.callback

import com.bralavia.ptl.model.PtlResponse

/**
 * The answer of one call to Dart.
 */
interface ICallBack {
    fun invokeResult(response: PtlResponse)
}
