/*
 * Dispatches calls arriving over a Flutter MethodChannel to protocol executes and routes Android
 * activity results back to the call that started them. The constructor indexes descriptors by
 * module plus method; doExecute validates the names, finds the descriptor, parses params into the
 * execute's generic parameter type, gets the instance from ExecuteFactory and stores its callback
 * under each request code it uses. onActivityResult later finds the protocol and callback by that
 * code. Subclasses build callbacks and run actions; onDestroy drops both maps.
 */
package com.bralavia.ptl.dispatch.scheduler

import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray

import com.miretor.stl.util.LogUtils
import com.miretor.stl.util.json.JsonUtil
import com.miretor.stl.taskscheduler.task.ThreadUtil
import com.bralavia.ptl.dispatch.ExecuteFactory
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.parser.IParamParse
import com.bralavia.ptl.dispatch.protocol.IProtocol
import com.bralavia.ptl.model.ProtocolBean
import com.bralavia.ptl.model.PtlParamIn
import com.bralavia.ptl.model.PtlResponse

import io.flutter.plugin.common.MethodChannel

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

/**
 * 协议SDK
 */
abstract class BaseScheduler(
        executes: List<ProtocolBean>,
        private val iParamParse: IParamParse?
) {
    private val instanceFactory: ExecuteFactory
    /**
     * Filled in doExecute from each execute's useCode and read in onActivityResult; set to null by
     * onDestroy.
     */
    private var callBacks: SparseArray<ICallBack>? = SparseArray()
    /**
     * Keyed by module concatenated with method, so tools plus scan gives toolsscan; null after
     * onDestroy, which doExecute treats as destroyed.
     */
    private var hybrids: MutableMap<String, ProtocolBean>? = HashMap()


    protected abstract fun initCallBack(result: MethodChannel.Result, channel: MethodChannel): ICallBack

    protected abstract fun doAction(
            instance: IProtocol<Any>,
            back: ICallBack,
            paramObj: Any?
    )

    protected abstract fun doActivityResult(
            iActivityResult: IProtocol<*>,
            back: ICallBack,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    )

    init {
        instanceFactory = ExecuteFactory.instance
        loadExecutes(executes)
    }

    private fun loadExecutes(executes: List<ProtocolBean>?) {
        if (executes != null) {
            for (protocol in executes) {
                val builder = StringBuilder()
                builder
                        .append(protocol.module)
                        .append(protocol.method)
                hybrids?.put(builder.toString(), protocol)
            }
        }
    }


    /**
     * Returns true only when a protocol and a stored callback both exist for the code and
     * doActivityResult does not throw; a throw is logged and answered as BIZ_ERROR with code -1.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var result = false
        val iActivityResult = instanceFactory.findProtocolByCode(requestCode)
        val back = callBacks?.get(requestCode)
        if (iActivityResult != null && back != null) {
            try {
                doActivityResult(iActivityResult, back, requestCode, resultCode, data)
                result = true
            } catch (e: Throwable) {
                LogUtils.e(e)
                back.invokeResult(PtlResponse(PtlResponse.BIZ_ERROR, -1, e.message))
            }

        }
        return result
    }

    /**
     * 分发
     *
     * @param paramIn
     * @param result
     * @param channel
     */
    @Throws(Exception::class)
    fun doExecute(paramIn: PtlParamIn, result: MethodChannel.Result, channel: MethodChannel) {
        val module = paramIn.module
        val method = paramIn.method
        val paramStr = paramIn.params

        // This callback only reports validation failures; a second one is created below for the
        // actual execution.
        val back = initCallBack(result, channel)
        if (TextUtils.isEmpty(module)) {
            back.invokeResult(PtlResponse.responseWithInvalidModule())
            return
        }
        if (TextUtils.isEmpty(method)) {
            back.invokeResult(PtlResponse.responseWithInvalidMethod())
            return
        }
        val builder = StringBuilder()
        builder.append(module).append(method)
        // 已销毁时不做任何响应
        if (hybrids == null) {
            return
        }
        val target = hybrids?.get(builder.toString())
        if (target == null) {
            back.invokeResult(PtlResponse.responseWithInvalidMethod())
            return
        }

        //处理入参
        var paramObj: Any? = null
        if (iParamParse != null) {
            val executeCls = target.executeCls
            // A class extending Base<Foo> yields Foo; a non-generic superclass yields null.
            val paramType = if (executeCls != null) getSuperClassParam(executeCls) else null
            // If parsing yields null, an empty JSON object is parsed instead so the execute can
            // still receive a default parameter.
            paramObj = iParamParse.getParam(paramType, JsonUtil.toJson(paramStr))
            if (paramObj == null) {
                paramObj = iParamParse.getParam(paramType, "{}")
            }
        }

        val instance = ExecuteFactory.instance.getExecuteInstance(target)
        val callBack = initCallBack(result, channel)
        // Each claimed request code maps to this call's callback, replacing any earlier one, so
        // onActivityResult answers the latest call.
        val codes = instance.useCode()
        if (codes != null) {
            for (code in codes) {
                callBacks?.put(code, callBack)
            }
        }

        // Runs inline unless the descriptor needs the main thread and the caller is off it; a
        // posted action may run after doExecute returns.
        if (!target.isPostMain || ThreadUtil.inMainThread()) {
            doAction(instance, callBack, paramObj)
        } else {
            ThreadUtil.postMain { doAction(instance, callBack, paramObj) }
        }
    }

    /**
     * Afterwards valid module and method names get no reply and onActivityResult returns false.
     */
    fun onDestroy() {
        if (hybrids != null) {
            hybrids?.clear()
            hybrids = null
        }
        if (callBacks != null) {
            callBacks?.clear()
            callBacks = null
        }

        instanceFactory.clearInstance()
    }

    private fun getSuperClassParam(cls: Class<*>): Type? {
        val superClass = cls.genericSuperclass
        if (superClass == null || superClass !is ParameterizedType) {
            return null
        }
        val paramType = superClass.actualTypeArguments
        return if (paramType.isEmpty()) null else paramType[0]
    }


}
