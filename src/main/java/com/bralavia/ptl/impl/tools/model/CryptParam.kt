package com.bralavia.ptl.impl.tools.model

/**
 * { "text": "", "key": "" }  // 明文(加密)或密文(解密), 密钥
 */
data class CryptParam(val text: String = "", val key: String = "")
