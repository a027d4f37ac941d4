package com.bralavia.ptl.model

/**
 * The reply to Dart. status tells the kinds apart; code and msg carry a business error.
 */
data class PtlResponse(
        var status: String,
        var code: Int = 0,
        var msg: String? = null,
        var data: Any? = null) {

    companion object {
        const val SUCCESS = "success"
        const val BIZ_ERROR = "bizError"
        const val CANCEL = "cancel"
        const val ARG_ERROR = "argError"
        const val INVALID_MODULE = "invalidModule"
        const val INVALID_METHOD = "invalidMethod"

        fun responseWithInvalidModule() = PtlResponse(INVALID_MODULE, msg = "无效的模块")

        fun responseWithInvalidMethod() = PtlResponse(INVALID_METHOD, msg = "无效的方法")
    }
}
