package com.bralavia.ptl.impl.tools.model

/**
 * { "allowsEditing": false }  // 拍照后是否裁剪
 */
data class TakePhotoParam(val allowsEditing: Boolean = false)
