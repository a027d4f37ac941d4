package com.miretor.stl.util.lifecycle

import android.app.Activity

/**
 * The activities the app has open, each under a key.
 */
class ActivityStackManager private constructor() {
    private val activities = ArrayList<ActivityInfo>()

    class ActivityInfo(val key: String, val activity: Activity?)

    companion object {
        private val sInstance = ActivityStackManager()

        @JvmStatic
        fun getInstance(): ActivityStackManager {
            return sInstance
        }
    }

    fun addActivity(info: ActivityInfo) {
        activities.add(info)
    }

    /**
     * Removes every entry under the key of the given info.
     */
    fun removeActivity(info: ActivityInfo) {
        activities.removeAll { it.key == info.key }
    }
}
