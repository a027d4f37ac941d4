/*
 * Opens this app's details page through a market URI and replies success; params are ignored.
 */
package com.bralavia.ptl.impl.tools

import android.content.Intent
import android.net.Uri
import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

class OpenAppStoreExecute : BaseProtocolInstance<Any>() {

    /**
     * Opens this app's page in a market app.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        // The URI ends with this app's package name, read from the application context.
        ptlInterface.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PtlApplication.context.packageName)))
        // Sent right after starting the activity, before the user does anything there.
        success(callback)
    }
}
