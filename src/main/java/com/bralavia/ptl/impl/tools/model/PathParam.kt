package com.bralavia.ptl.impl.tools.model

/**
 * { "path": "" }  // 本地文件路径
 */
data class PathParam(val path: String = "")
