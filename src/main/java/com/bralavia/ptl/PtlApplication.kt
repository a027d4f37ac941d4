package com.bralavia.ptl

import android.app.Application
import android.content.Context
import com.bralavia.web.X5WebUtil

/**
 * The manifest's application. Keeps the application context for modules that have no activity.
 */
class PtlApplication : Application() {

    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        X5WebUtil.instance.init(this, false)
    }
}
