package com.bralavia.pay

/**
 * The outcome of a payment; code and msg are the platform's own.
 */
abstract class PayCallBack {
    open fun onSuccess(code: Int, msg: String?) {}

    open fun onFail(code: Int, msg: String?) {}

    open fun onCancel(code: Int, msg: String?) {}

    /** The payment is still being processed. */
    open fun onPay(code: Int, msg: String?) {}
}
