package com.bralavia.ptl.model

import com.bralavia.ptl.dispatch.protocol.IProtocol

/**
 * Binds an execute class to the module and method a caller sends.
 */
class ProtocolBean private constructor(val executeCls: Class<out IProtocol<*>>?, val method: String?) {
    var module: String? = null
        private set

    /**
     * Whether the execute runs on the main thread.
     */
    var isPostMain: Boolean = true

    fun module(module: String): ProtocolBean {
        this.module = module
        return this
    }

    companion object {
        fun buildProtocol(executeCls: Class<out IProtocol<*>>, method: String): ProtocolBean {
            return ProtocolBean(executeCls, method)
        }
    }
}
