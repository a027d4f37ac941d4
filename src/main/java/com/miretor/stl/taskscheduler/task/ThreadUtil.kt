package com.miretor.stl.taskscheduler.task

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils

/**
 * thread util
 */
object ThreadUtil {

    /**
     * Each thread sees its own TaskInfo. Pool threads are reused, so remove() must follow each
     * task or the next task on that thread reads stale info.
     */
    private val threadLocal = ThreadLocal<TaskInfo>()
    val MAIN = Handler(Looper.getMainLooper())

    /**
     * do not call this method in task
     * @return current task info related with task
     */
    val taskInfo: TaskInfo?
        get() = threadLocal.get()

    /**
     * check if in main thread
     *
     * @return true if in main thread
     */
    fun inMainThread(): Boolean {

        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * post the Runnable on main thread
     *
     * @param runnable Runnable
     */
    fun postMain(runnable: Runnable) {

        MAIN.post(runnable)
    }

    /**
     * set task info to the thread
     *
     * @param groupName task group name
     * @param taskName  task name
     * @see .getTaskInfo
     */
    fun setTaskInfo(groupName: String, taskName: String) {

        threadLocal.set(TaskInfo(groupName, taskName))
    }

    /**
     * remove ThreadLocal `taskInfo` value
     */
    fun remove() {

        threadLocal.remove()
    }

    /**
     * post the Runnable on main thread delay
     *
     * @param runnable Runnable
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long) {

        // Any throwable from the runnable is swallowed without logging. The runnable is the token,
        // so removeCallbacks finds the wrapper.
        MAIN.postAtTime({
            try {
                runnable.run()
            } catch (ignored: Throwable) {

            }
        }, runnable, SystemClock.uptimeMillis() + delayMillis)
    }

    /**
     * remove the special callback
     *
     * @param runnable posted Runnable
     */
    fun removeCallbacks(runnable: Runnable) {

        MAIN.removeCallbacks(runnable)
        MAIN.removeCallbacksAndMessages(runnable)
    }

    /**
     * check if app is running in sub process
     * @param context context
     * @return true if in child process
     */
    fun isChildProcess(context: Context): Boolean {

        // True whenever the process name differs from the package name, including when no running
        // process matches this pid and the name is null.
        val pn = getProcessName(context)
        val packageName = context.packageName
        return !TextUtils.equals(pn, packageName)
    }

    private fun getProcessName(context: Context): String? {

        val pid = android.os.Process.myPid()
        val mActivityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager
                .runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        // Null when no running process entry has the current pid.
        return null
    }

    class TaskInfo(var groupName: String, var taskName: String)
}
