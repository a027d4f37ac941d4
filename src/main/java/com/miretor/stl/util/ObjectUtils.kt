package com.miretor.stl.util

import com.miretor.stl.util.json.JsonUtil

object ObjectUtils {

    /**
     * An object as the map of its JSON form (nested objects become maps and lists).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun obj2Map(obj: Any?): Map<String, Any?>? {
        return JsonUtil.moshi.adapter(Any::class.java).toJsonValue(obj) as? Map<String, Any?>
    }
}
