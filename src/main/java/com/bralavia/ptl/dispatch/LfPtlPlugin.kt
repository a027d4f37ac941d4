/*
 * Fills in BaseScheduler, constructed with the executes and a JsonParamParse, with three hooks. A
 * call's ICallBack answers that call's MethodChannel.Result with the response turned into a map.
 * An execute runs with the plugin interface. An activity result goes to the execute that claims
 * it.
 */
package com.bralavia.ptl.dispatch

import android.content.Intent
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.parser.JsonParamParse
import com.bralavia.ptl.dispatch.protocol.IProtocol
import com.bralavia.ptl.dispatch.scheduler.BaseScheduler
import com.bralavia.ptl.model.ProtocolBean
import com.bralavia.ptl.model.PtlResponse
import com.miretor.stl.util.ObjectUtils
import io.flutter.plugin.common.MethodChannel

/**
 * The scheduler of the plugin: answers over the channel's Result and runs executes with the plugin
 * as their PtlPluginInterface.
 */
open class LfPtlPlugin(private val ptlPluginInterface: PtlPluginInterface, executes: List<ProtocolBean>) :
        BaseScheduler(executes, JsonParamParse()) {

    /**
     * Each call gets its own callback bound to its own Result; channel is not used.
     */
    override fun initCallBack(result: MethodChannel.Result, channel: MethodChannel): ICallBack {
        return object : ICallBack {
            override fun invokeResult(response: PtlResponse) {
                // The PtlResponse goes to Dart as the map ObjectUtils.obj2Map builds from it.
                result.success(ObjectUtils.obj2Map(response))
            }
        }
    }

    override fun doAction(instance: IProtocol<Any>, back: ICallBack, paramObj: Any?) {
        // paramObj is passed as given, so executes must handle null params.
        instance.doExecute(ptlPluginInterface, back, paramObj)
    }

    override fun doActivityResult(iActivityResult: IProtocol<*>, back: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
        // The execute gets the plugin interface again, so it can start further activities from its
        // result.
        iActivityResult.onActivityResult(ptlPluginInterface, back, requestCode, resultCode, data)
    }
}
