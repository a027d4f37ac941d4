package com.bralavia.common.util

/**
 * A map built in one chain: MapUtil().add("k", v).add(...).
 */
class MapUtil : HashMap<String, Any?>() {
    fun add(key: String, value: Any?): MapUtil {
        put(key, value)
        return this
    }
}
