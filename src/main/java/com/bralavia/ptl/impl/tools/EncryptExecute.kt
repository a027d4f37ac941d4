/*
 * Encrypts text with AesUtil under the given key and replies {"text": base64}; the params are
 * checked first, and any exception from AesUtil becomes the error reply.
 */
package com.bralavia.ptl.impl.tools

import com.bralavia.common.util.AesUtil
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.CryptParam

class EncryptExecute : BaseProtocolInstance<CryptParam>() {

    /**
     * An empty text or key is an argument error; a wrong key or malformed text is error code 1.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: CryptParam?) {
        if (params == null || params.text.isEmpty() || params.key.isEmpty()) {
            failArgError(callback)
            return
        }
        val text = try {
            // A fresh random IV each time: encrypting the same text twice gives different outputs,
            // both of which decrypt back.
            AesUtil.crypt(true, params.text, params.key)
        } catch (e: Exception) {
            // The return leaves doExecute, so no success follows.
            bizError(callback, 1, "加密失败")
            return
        }
        success(callback, MapUtil().add("text", text))
    }
}
