/*
 * Checks that path names a file, then hands it to the system installer with the APK MIME type and
 * replies success.
 */
package com.bralavia.ptl.impl.tools

import android.content.Intent
import android.net.Uri
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.PathParam
import java.io.File

class InstallAppExecute : BaseProtocolInstance<PathParam>() {

    /**
     * Hands the APK at path to the system installer; a missing file is error code -1.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PathParam?) {
        // Null params give an empty path, which is not a file, so this also ends in error -1.
        val file = File(params?.path ?: "")
        if (!file.isFile) {
            bizError(callback, -1, "文件不存在")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        // NEW_TASK lets it start outside an activity task; success is sent at once, not after
        // installing.
        ptlInterface.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        success(callback)
    }
}
