package com.miretor.stl.taskscheduler.task

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicLong

/**
 * A task of a group; the executor queues it by priority (higher first), then by submit order.
 * Status: 1 waiting, 2 ready, 3 executing, 4 finished, 5 stopped, 6 paused
 */
abstract class AbstractTaskInstance<T>(
        var taskName: String,
        val groupName: String,
        private val callback: ITaskCallback<T>,
        val priority: Int = 0
) : FutureTask<T>(Callable {
    ThreadUtil.postMain(Runnable { callback.onTaskStart() })
    callback.doInBackground()
}), Comparable<AbstractTaskInstance<*>> {

    @Volatile
    var status = 0
    private var order = 0L

    /** how a task of the same name in the group is met: 0 drop this, 1 stop the old, 2 rename this */
    abstract fun dualPolicy(): Int

    /** true when the tasks of the group run one at a time */
    abstract fun serialExecute(): Boolean

    /** stamps the submit order */
    fun onSubmit() {
        order = SEQ.incrementAndGet()
    }

    override fun compareTo(other: AbstractTaskInstance<*>): Int =
            if (priority != other.priority) other.priority.compareTo(priority) else order.compareTo(other.order)

    override fun run() {
        ThreadUtil.setTaskInfo(groupName, taskName)
        try {
            super.run()
        } finally {
            ThreadUtil.remove()
        }
    }

    override fun done() {
        ThreadUtil.postMain(Runnable {
            if (isCancelled) {
                callback.onCancelled()
                return@Runnable
            }
            try {
                callback.onResult(get())
            } catch (e: ExecutionException) {
                callback.onException(e.cause ?: e)
            }
            callback.onTaskFinish()
        })
    }

    companion object {
        private val SEQ = AtomicLong()
    }
}
