package com.bralavia.ptl.dispatch

import android.app.Activity
import android.content.Intent

/**
 * What the plugin lends to executes: the bound activity and the means to start activities from it.
 */
interface PtlPluginInterface {
    val ptlActivity: Activity?

    fun startActivity(intent: Intent?)

    fun startActivityForResult(intent: Intent?, requestCode: Int)
}
