package com.bralavia.ptl.model

/**
 * One call between Dart and native: {"module": M, "method": N, "params": {...}}.
 */
data class PtlParamIn(
        var module: String?,
        var method: String?,
        var params: Map<String, Any?>? = null)
