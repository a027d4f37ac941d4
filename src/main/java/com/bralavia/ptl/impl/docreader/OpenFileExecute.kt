package com.bralavia.ptl.impl.docreader

import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.PathParam
import com.bralavia.web.X5WebUtil
import java.io.File

/**
 * Opens the local file at path in the X5 file reader; a negative result is a business error with
 * that code (-1000: no such file).
 */
class OpenFileExecute : BaseProtocolInstance<PathParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PathParam?) {
        val result = X5WebUtil.instance.openFileReader(ptlInterface.ptlActivity ?: PtlApplication.context, File(params?.path ?: ""))
        if (result < 0) bizError(callback, result, "打开文件失败") else success(callback, MapUtil().add("result", result))
    }
}
