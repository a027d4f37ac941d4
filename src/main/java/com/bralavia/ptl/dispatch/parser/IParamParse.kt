package com.bralavia.ptl.dispatch.parser

import java.lang.reflect.Type

/**
 * Turns the params of a call, as JSON text, into the type argument of its execute.
 */
interface IParamParse {
    fun getParam(type: Type?, json: String): Any?
}
