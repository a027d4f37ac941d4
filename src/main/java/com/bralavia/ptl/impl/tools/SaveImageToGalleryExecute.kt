package com.bralavia.ptl.impl.tools

import android.media.MediaScannerConnection
import android.os.Environment
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.PathParam
import com.miretor.stl.util.FileUtils
import java.io.File

class SaveImageToGalleryExecute : BaseProtocolInstance<PathParam>() {

    /**
     * Copies the image at path into the shared pictures and has the gallery scan it; replies the
     * saved path. A missing file is error code -1.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PathParam?) {
        val file = File(params?.path ?: "")
        if (!file.isFile) {
            bizError(callback, -1, "图片不存在")
            return
        }
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val path = FileUtils.copyFile(file.absolutePath, File(dir, file.name).absolutePath)
        MediaScannerConnection.scanFile(PtlApplication.context, arrayOf(path), null, null)
        success(callback, MapUtil().add("path", path))
    }
}
