/*
 * Entry for each Dart call: it sends a log line describing the call to Flutter, then hands the
 * call to LfPtlPlugin.doExecute.
 */
package com.bralavia.ptl

import com.miretor.stl.util.json.JsonUtil
import com.bralavia.ptl.dispatch.LfPtlPlugin
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.model.ProtocolBean
import com.bralavia.ptl.model.PtlParamIn
import io.flutter.plugin.common.MethodChannel

class PtlPluginApiImpl(ptlPluginInterface: PtlPluginInterface, executes: List<ProtocolBean>): LfPtlPlugin(ptlPluginInterface, executes){

    fun postMessage(ptlParamIn: PtlParamIn, result: MethodChannel.Result, channel: MethodChannel) {
        // The log goes through PtlCallFlutter, so it is sent before the module runs and shows
        // params as JSON.
        PtlCallFlutter.instance.flutterLog(String.format("postMessage module: %s method: %s params: %s", ptlParamIn.module, ptlParamIn.method, JsonUtil.toJson(ptlParamIn.params)))
        super.doExecute(ptlParamIn, result, channel)
    }
}
