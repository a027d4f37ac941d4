/*
 * Replies {"networkType": ...} from ConnectivityManager's active network, read through the
 * application context, so no activity is needed; params are ignored.
 */
package com.bralavia.ptl.impl.device

import android.content.Context
import android.net.ConnectivityManager
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

/**
 * networkType: 当前网络类型 wifi / mobile / other / none
 */
class NetworkStatusExecute : BaseProtocolInstance<Any>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        val cm = PtlApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // Connectedness is checked first: no active network, or one not connected, is "none"; a
        // connected Wi-Fi network is "wifi"; a connected network of another type, such as
        // Ethernet, is "other".
        val type = when {
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> "other"
        }
        success(callback, MapUtil().add("networkType", type))
    }
}
