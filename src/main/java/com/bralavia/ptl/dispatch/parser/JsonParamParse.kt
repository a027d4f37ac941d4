package com.bralavia.ptl.dispatch.parser

import com.miretor.stl.util.json.JsonUtil
import java.lang.reflect.Type

/**
 * Parses params through JsonUtil, so an omitted field takes the default its Kotlin class declares.
 */
class JsonParamParse : IParamParse {
    override fun getParam(type: Type?, json: String): Any? {
        return JsonUtil.fromJson(json, type ?: Any::class.java)
    }
}
