package com.miretor.stl.util

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object FileUtils {
    /**
     * Copies src to dst, making dst's folder first.
     */
    fun copyFile(src: String, dst: String) = copy(FileInputStream(src), dst)

    /**
     * Writes the stream into dst and closes it; returns dst.
     */
    fun copy(input: InputStream, dst: String): String {
        File(dst).parentFile?.mkdirs()
        input.use { i -> File(dst).outputStream().use { i.copyTo(it) } }
        return dst
    }
}
