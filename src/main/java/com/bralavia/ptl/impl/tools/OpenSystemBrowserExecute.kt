/*
 * Opens the given url with an ACTION_VIEW intent and replies success once the activity is started.
 */
package com.bralavia.ptl.impl.tools

import android.content.Intent
import android.net.Uri
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.UrlParam

class OpenSystemBrowserExecute : BaseProtocolInstance<UrlParam>() {

    /**
     * Opens url in the system browser; an empty url is an argument error.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: UrlParam?) {
        // Null params and a url defaulted to "" both end here.
        if (params == null || params.url.isEmpty()) {
            failArgError(callback)
            return
        }
        // The url is parsed as given, so any scheme is handed to whatever app handles it.
        ptlInterface.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(params.url)))
        success(callback)
    }
}
