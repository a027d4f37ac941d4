package com.miretor.stl.taskscheduler.task

import android.os.Process
import java.util.concurrent.BlockingQueue
import java.util.concurrent.RunnableFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Thread pool whose threads run at the given android.os.Process priority (10: background);
 * the interceptor sees every task before and after it runs
 */
class PriorityThreadPoolExecutor(
        corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit,
        workQueue: BlockingQueue<Runnable>, threadPriority: Int, private val interceptor: Interceptor
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, ThreadFactory { r ->
    Thread {
        Process.setThreadPriority(threadPriority)
        r.run()
    }
}) {

    interface Interceptor {
        fun before(r: Runnable)
        fun after(r: Runnable, t: Throwable?)
    }

    /** the task itself is queued (it is a Comparable FutureTask), not a wrapper */
    @Suppress("UNCHECKED_CAST")
    override fun <T> newTaskFor(runnable: Runnable, value: T): RunnableFuture<T> = runnable as RunnableFuture<T>

    override fun beforeExecute(t: Thread, r: Runnable) {
        interceptor.before(r)
    }

    override fun afterExecute(r: Runnable, t: Throwable?) {
        interceptor.after(r, t)
    }
}
