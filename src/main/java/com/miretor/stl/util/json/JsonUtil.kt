package com.miretor.stl.util.json

import com.miretor.stl.util.LogUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * JSON through Moshi; Kotlin classes are read by their constructors, so omitted fields keep their
 * declared defaults.
 */
object JsonUtil {
    val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * Null when the text is null or does not fit the type.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json == null) {
            return null
        }
        return try {
            moshi.adapter<T>(type).fromJson(json)
        } catch (e: Exception) {
            LogUtils.e(e)
            null
        }
    }

    @JvmStatic
    fun toJson(obj: Any?): String {
        return moshi.adapter(Any::class.java).toJson(obj)
    }

    /**
     * As toJson, but null instead of an exception.
     */
    @JvmStatic
    fun toJsonQuietly(obj: Any?): String? {
        return try {
            toJson(obj)
        } catch (e: Exception) {
            LogUtils.e(e)
            null
        }
    }
}
