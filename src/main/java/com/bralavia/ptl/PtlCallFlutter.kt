/*
 * Sends native events to Flutter over the channel given to init, always under the method name
 * Ptl.callFlutter. Each event is a PtlParamIn of module, method and params, converted to a map.
 * Calls made off the main thread are posted to it. Until init runs, channel is null and calls are
 * dropped. Each helper fixes one module/method pair.
 */
package com.bralavia.ptl

import com.miretor.stl.util.ObjectUtils
import com.miretor.stl.taskscheduler.task.ThreadUtil
import com.bralavia.ptl.model.PtlParamIn
import io.flutter.plugin.common.MethodChannel

class PtlCallFlutter {
    companion object {
        private var ptlCallFlutter: PtlCallFlutter? = null

        @JvmStatic
        val instance: PtlCallFlutter
            get() {
            // Double-checked locking, so concurrent first calls create just one instance.
            if (ptlCallFlutter == null) {
                synchronized(PtlCallFlutter::class.java) {
                    if (ptlCallFlutter == null) {
                        ptlCallFlutter = PtlCallFlutter()
                    }
                }
            }
            return ptlCallFlutter!!
        }
    }

    private var channel: MethodChannel? = null
    /**
     * Every outgoing call uses this one name; the module and method inside the payload tell events
     * apart.
     */
    val _kCallFlutterKeyword = "Ptl.callFlutter"

    fun init(channel: MethodChannel){
        this.channel = channel
    }

    fun callFlutter(params: PtlParamIn){
        // Flutter channel calls must run on the platform main thread, hence the post from other
        // threads.
        if (ThreadUtil.inMainThread()) {
            channel?.invokeMethod(_kCallFlutterKeyword, ObjectUtils.obj2Map(params))
        } else {
            ThreadUtil.postMain {
                channel?.invokeMethod(_kCallFlutterKeyword, ObjectUtils.obj2Map(params))
            }
        }
    }

    fun flutterLog(message: String){
        // For example, flutterLog("x") sends the map of PtlParamIn("debug", "log", {logMessage:
        // "x"}).
        callFlutter(PtlParamIn("debug", "log", mapOf("logMessage" to message)))
    }

    fun flutterSavePushToken(pushToken: String){
        callFlutter(PtlParamIn("umeng", "savePushToken", mapOf("token" to pushToken)))
    }

    fun flutterPushClick(message: String){
        callFlutter(PtlParamIn("umeng", "pushClick", mapOf("message" to message)))
    }

    fun flutterPushReceive(message: String){
        callFlutter(PtlParamIn("umeng", "pushReceive", mapOf("message" to message)))
    }

    fun flutterTtsSpeakStart(){
        callFlutter(PtlParamIn("tts", "start", mapOf()))
    }

    fun flutterTtsSpeakComplete(){
        callFlutter(PtlParamIn("tts", "complete", mapOf()))
    }

    fun flutterTtsSpeakError(){
        callFlutter(PtlParamIn("tts", "error", mapOf()))
    }

    fun flutterGeoFenceReceive(status: Int, bussId: String){
        callFlutter(PtlParamIn("amap", "geoFenceReceive", mapOf("status" to status, "bussId" to bussId)))
    }

    /**
     * 通知flutter变更方向
     * @param methodName String
     */
    fun flutterScreenOrientationChange(methodName: String){
        // The caller's methodName becomes the method field; params stay empty.
        callFlutter(PtlParamIn("screenOrientation", methodName, mapOf()))
    }
}
