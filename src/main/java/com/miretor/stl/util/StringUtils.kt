package com.miretor.stl.util

object StringUtils {

    /**
     * True for null and for text that is empty or only white space.
     */
    @JvmStatic
    fun isNullString(s: String?): Boolean {
        return s == null || s.trim().isEmpty()
    }

    @JvmStatic
    fun isNotNullString(s: String?): Boolean {
        return !isNullString(s)
    }
}
