/*
 * Pays an order string through the Alipay SDK on a new thread, then hands the outcome to a
 * PayCallBack on the main thread, choosing the callback method from the SDK's resultStatus.
 */
package com.bralavia.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.miretor.stl.taskscheduler.task.ThreadUtil

class Alipay(private val activity: Activity?, private val orderInfo: String, private val callback: PayCallBack) {
    /**
     * PayTask blocks, so it runs off the main thread; its resultStatus is mapped on the main thread.
     */
    fun pay() {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            val status = result["resultStatus"]
            // A missing or non-numeric status becomes -1; "9000" becomes 9000.
            val code = status?.toIntOrNull() ?: -1
            val memo = result["memo"]
            ThreadUtil.postMain {
                // Matched as text: "8000" means still processing and goes to onPay, and any other
                // or missing status goes to onFail.
                when (status) {
                    "9000" -> callback.onSuccess(code, memo)
                    "6001" -> callback.onCancel(code, memo)
                    "8000" -> callback.onPay(code, memo)
                    else -> callback.onFail(code, memo)
                }
            }
        }.start()
    }
}
