package com.miretor.stl.taskscheduler.task

import com.miretor.stl.taskscheduler.TaskLogger

/**
 * Abstract implementation for TaskCallback
 * @param <T> generic type
 */
abstract class TaskBackground<T> : ITaskCallback<T> {

    /**
     * All callbacks default to no-ops, so a subclass overrides only the ones it needs.
     */
    override fun onTaskStart() {

    }

    open fun onProgressInfo(progressInfo: Any) {

    }

    override fun onException(t: Throwable) {
    }

    override fun onResult(result: T) {
    }

    override fun onTaskFinish() {

    }

    override fun onCancelled() {

    }

    /**
     * call the method in onProgressInfo after task started.
     * Basically,don't override it!
     * @param progressInfo progress data
     */
    protected fun postProgressInfo(progressInfo: Any) {

        // onProgressInfo always runs on the main thread, and anything it throws is logged, not
        // rethrown.
        ThreadUtil.postMain(Runnable {
            try {

                onProgressInfo(progressInfo)
            } catch (ignored: Throwable) {
                TaskLogger.getInstance().e(ignored)
            }
        })
    }
}
