/*
 * Caches one execute per class, made by its no-argument constructor the first time a protocol
 * names it. findProtocolByCode searches those cached instances for the one claiming a request
 * code, so an activity result reaches the instance that started the activity.
 */
package com.bralavia.ptl.dispatch

import com.bralavia.ptl.dispatch.protocol.IProtocol
import com.bralavia.ptl.model.ProtocolBean

/**
 * Keeps one instance per execute class, so the execute that started an activity gets its result.
 */
class ExecuteFactory private constructor() {
    /**
     * Insertion order decides which instance findProtocolByCode finds first.
     */
    private val instances = LinkedHashMap<Class<*>, IProtocol<Any>>()

    companion object {
        val instance: ExecuteFactory by lazy { ExecuteFactory() }
    }

    @Suppress("UNCHECKED_CAST")
    fun getExecuteInstance(protocol: ProtocolBean): IProtocol<Any> {
        // executeCls must be set, or this throws.
        val cls = protocol.executeCls!!
        // The class needs a no-argument constructor; later calls for the same class return the
        // cached instance.
        return instances.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() as IProtocol<Any> }
    }

    fun findProtocolByCode(requestCode: Int): IProtocol<*>? {
        // Executes whose useCode is null never match; if two claim the same code, the one created
        // first wins.
        return instances.values.firstOrNull { it.useCode()?.contains(requestCode) == true }
    }

    fun clearInstance() {
        // Later calls create fresh instances, and the cleared ones no longer receive activity
        // results.
        instances.clear()
    }
}
