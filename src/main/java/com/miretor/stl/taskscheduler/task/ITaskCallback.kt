package com.miretor.stl.taskscheduler.task

/**
 * Work of a task and its callbacks; the work runs on a pool thread, the callbacks on the main thread
 * @param <T> result type
 */
interface ITaskCallback<T> {

    /** the work, run off the main thread */
    fun doInBackground(): T

    fun onTaskStart()

    fun onException(t: Throwable)

    fun onResult(result: T)

    fun onTaskFinish()

    fun onCancelled()
}
