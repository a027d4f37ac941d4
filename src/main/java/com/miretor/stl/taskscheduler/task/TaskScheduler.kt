/*
 * Moves all task bookkeeping onto one HandlerThread: submit, scheduleTask and stopTaskOuter only
 * post messages, and HandlerCallback applies them in order. A submitted task is registered with a
 * TaskPriorityManager that shares the executor's queue, then either handed to the
 * PriorityThreadPoolExecutor at once or marked waiting. ExecuteInterceptor sets status as tasks
 * start and end on worker threads, then posts a task-over message back, which removes the task and
 * may release one waiting task. Status 1 is set on waiting tasks, 2 on submit, 3 before running, 4
 * after running and 5 after a cancel here.
 */
package com.miretor.stl.taskscheduler.task

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.miretor.stl.taskscheduler.TaskLogger
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Main implementation for task scheduling, singleton
 * All operations are scheduled in one thread
 *
 */
class TaskScheduler private constructor() {

    /**
     * Set in init from the processor count; with 4 processors the core size is 9, the maximum is
     * 65 and QUEUE_SIZE is 10.
     */
    private val CPU_COUNT: Int
    private val CORE_POOL_SIZE: Int
    private val MAXIMUM_POOL_SIZE: Int
    private val QUEUE_SIZE: Int
    private val KEEP_ALIVE = 1
    private val handler: Handler
    private val executor: PriorityThreadPoolExecutor
    private val taskPriorityManager: TaskPriorityManager

    /**
     * Runs on executor worker threads, so it only writes status and leaves all manager changes to
     * the handler thread.
     */
    private inner class ExecuteInterceptor : PriorityThreadPoolExecutor.Interceptor {

        override fun before(r: Runnable) {

            // The cast holds because submitReadyTask is the only place that passes work to this
            // executor.
            val task = r as AbstractTaskInstance<*>
            task.status = 3
        }

        override fun after(r: Runnable, t: Throwable?) {

            val task = r as AbstractTaskInstance<*>
            task.status = 4
            // Sent whether or not t is null, so a task that threw is removed just like one that
            // completed.
            handler.sendMessage(handler.obtainMessage(MSG_TYPE_TASK_OVER, r))
        }
    }

    init {

        CPU_COUNT = Runtime.getRuntime().availableProcessors()
        CORE_POOL_SIZE = CPU_COUNT * 2 + 1
        MAXIMUM_POOL_SIZE = CPU_COUNT * 16 + 1
        QUEUE_SIZE = CORE_POOL_SIZE + 1
        val handlerThread = HandlerThread("task-handler-thread")
        handlerThread.start()
        handler = Handler(handlerThread.looper, HandlerCallback())
        // PriorityBlockingQueue is unbounded, so QUEUE_SIZE is only its initial capacity;
        // canSubmit enforces the limit by checking the size.
        val queue = PriorityBlockingQueue<Runnable>(QUEUE_SIZE)
        executor = PriorityThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE.toLong(), TimeUnit.SECONDS, queue, 10,
                ExecuteInterceptor()
        )
        // The manager receives the same queue object the executor takes work from, so both see the
        // same pending tasks.
        taskPriorityManager = TaskPriorityManager(this, queue)
    }

    /**
     *
     * submit a task queue
     * @param task task
     */
    fun submit(task: AbstractTaskInstance<*>) {

        // Only posts; doSubmitTask runs later on the handler thread, so callers on any thread
        // never touch manager state directly.
        handler.sendMessage(handler.obtainMessage(MSG_TYPE_SUBMIT_TASK, task))
    }

    private fun doSubmitTask(task: AbstractTaskInstance<*>) {

        TaskLogger.getInstance().d(
                "before submit task(taskName=%s, groupName=%s\uff09",
                task.taskName,
                task.groupName
        )
        // onSubmit is called before the duplicate check, so a task later dropped under policy 0
        // has still had it called.
        task.onSubmit()
        // Tasks in the group "at" skip the duplicate lookup and canSubmit and go straight to the
        // executor.
        if ("at" == task.groupName) {
            submitReadyTask(task)
            taskPriorityManager.addTask(task)
        } else {
            // A non-null result means the manager already holds a matching task; dualPolicy 0
            // drops the new task, 1 stops the old one first, 2 keeps both by renaming the new one.
            val oldTask = taskPriorityManager.getOldTask(task)
            if (oldTask != null) {
                when (task.dualPolicy()) {

                    0 -> {
                        TaskLogger.getInstance()
                                .w(
                                        "discard repeat(new submit) task" +
                                                "\uff08taskName=%s, groupName=%s\uff09",
                                        task.taskName,
                                        task.groupName
                                )
                        return
                    }
                    1 -> {
                        stopTask(oldTask)
                        TaskLogger.getInstance()
                                .w(
                                        "stop old submit task(taskName=%s, groupName=%s\uff09",
                                        task.taskName,
                                        task.groupName
                                )
                    }
                    2 -> {
                        // Appending the current milliseconds makes the name differ, so "sync"
                        // becomes something like "sync_<millis>".
                        task.taskName = task.taskName + "_" + System.currentTimeMillis()
                        TaskLogger.getInstance()
                                .w(
                                        "force submit task(taskName=%s, groupName=%s\uff09",
                                        task.taskName,
                                        task.groupName
                                )
                    }
                }
            }
            // Added before canSubmit, so a serial task's group list contains the task itself,
            // whose status is not yet 2 or 3 and does not block it.
            taskPriorityManager.addTask(task)
            if (canSubmit(task)) {
                TaskLogger.getInstance()
                        .d(
                                "task(taskName=%s, groupName=%s\uff09 can submit",
                                task.taskName,
                                task.groupName
                        )
                submitReadyTask(task)
            } else {
                TaskLogger.getInstance().d(
                        "task(taskName=%s, groupName=%s\uff09 must wait to submit",
                        task.taskName,
                        task.groupName
                )
                // Only tasks with status 1 are picked up later by submitWaitTasks.
                task.status = 1
            }
        }
    }

    private fun stopTask(task: AbstractTaskInstance<*>) {

        // An already cancelled task keeps its status; it is removed from the manager either way.
        if (!task.isCancelled) {
            task.cancel(true)
            task.status = 5
        }
        removeEndTask(task)
    }

    /**
     * submit a ready task and set the task to ready status
     *
     * @param task task to execute
     * @see TaskPriorityManager
     */
    internal fun submitReadyTask(task: AbstractTaskInstance<*>) {

        // Status is set before executor.submit, so later canSubmit checks on this thread already
        // see the group as busy.
        task.status = 2
        executor.submit(task)
    }

    /**
     * check whether the task can be submitted now: the executor queue is not full and,
     * for a serial task, no other task of its group is ready or executing
     *
     * @param task the task to submit
     * @return can submit or not
     */
    private fun canSubmit(task: AbstractTaskInstance<*>): Boolean {

        // With 4 processors, new work is refused once 10 runnables are queued, leaving the task
        // waiting.
        if (executor.getQueue().size >= QUEUE_SIZE) {
            return false
        }
        if (!task.serialExecute()) {
            return true
        }
        // The !! throws if the manager has no list for the group; doSubmitTask calls addTask
        // before reaching here.
        val list = taskPriorityManager.getTaskGroups()[task.groupName]!!
        if (list.isEmpty()) {
            return true
        }
        // One task of the group with status 2 or 3 is enough to hold a serial task back.
        for (taskInstance in list) {
            if (taskInstance.status == 3 ||
                    taskInstance.status == 2) {
                TaskLogger.getInstance()
                        .e(
                                "task(taskName=%s, groupName=%s\uff09 need wait,has other task in status:",
                                task.taskName,
                                task.groupName,
                                taskInstance.status
                        )
                return false
            }
        }
        return true
    }

    private fun removeEndTask(task: AbstractTaskInstance<*>) {

        taskPriorityManager.removeTask(task)
    }

    private fun submitWaitTasks() {

        val list = taskPriorityManager.getNextTaskGroup()
        if (list == null) {
            return
        }
        // Only the first status-1 task is considered; the loop breaks whether or not canSubmit
        // allows it, so each finished task releases at most one waiting task.
        for (i in list.indices) {
            val task = list[i]
            if (task.status != 1) {
                continue
            }
            if (canSubmit(task)) {
                submitReadyTask(task)
            }
            break
        }
    }

    /**
     * Reached for tasks that ended in the executor and for stopTaskOuter requests alike.
     */
    private fun doTaskOver(task: AbstractTaskInstance<*>) {

        stopTask(task)
        submitWaitTasks()
    }


    /**
     * schedule the task group by action
     *
     * @param actionType schedule action
     * @param groupName target task group
     * @param taskName   if not null,only the task will be affected,
     * else all the task group will be affected
     */
    fun scheduleTask(actionType: Int, groupName: String, taskName: String?) {

        // A null taskName is sent as an empty string, so the array always has two entries and
        // changeTaskPriority receives "" rather than null.
        handler.sendMessage(
                handler.obtainMessage(
                        MSG_TYPE_CHANGE_PRIORITY,
                        actionType,
                        0,
                        arrayOf(groupName, taskName ?: "")
                )
        )
    }

    /**
     * cancel task by group name
     *
     * @param groupName target task group
     */
    fun cancelGroup(groupName: String) {
        // The wrappers use action 2 to cancel, 1 to pause and 0 to resume.
        scheduleTask(2, groupName, null)
    }

    /**
     * pause task by group name
     *
     * @param groupName target task group
     */
    fun onPause(groupName: String) {
        scheduleTask(1, groupName, null)
    }

    /**
     * resume task by group name
     *
     * @param groupName target task group
     */
    fun onResume(groupName: String) {
        scheduleTask(0, groupName, null)
    }

    /**
     * cancel the special task by task name
     *
     * @param groupName target task group
     * @param taskName  target task
     */
    fun cancelTask(groupName: String, taskName: String) {
        scheduleTask(2, groupName, taskName)
    }

    /**
     * stop a task from outside; the task is stopped and removed on the scheduler thread
     *
     * @param r target task
     */
    fun stopTaskOuter(r: AbstractTaskInstance<*>) {

        // Reuses the task-over message, so the task is cancelled if needed, removed, and a waiting
        // task may be released.
        handler.sendMessage(handler.obtainMessage(MSG_TYPE_TASK_OVER, r))
    }


    private inner class HandlerCallback : Handler.Callback {

        /**
         * Runs on task-handler-thread, so submissions, task-over handling and priority changes
         * never overlap.
         */
        override fun handleMessage(msg: Message): Boolean {

            val msgType = msg.what
            if (msgType == MSG_TYPE_SUBMIT_TASK) {
                doSubmitTask(msg.obj as AbstractTaskInstance<*>)
            } else if (msgType == MSG_TYPE_TASK_OVER) {
                doTaskOver(msg.obj as AbstractTaskInstance<*>)
            } else if (msgType == MSG_TYPE_CHANGE_PRIORITY) {
                val param = msg.obj as Array<String>

                var groupName: String? = null
                var taskName: String? = null
                val length = param.size
                when (length) {
                    2 -> {
                        groupName = param[0]
                        taskName = param[1]
                    }
                    1 -> groupName = param[0]
                }
                if (groupName != null) {
                    taskPriorityManager.changeTaskPriority(msg.arg1, groupName, taskName)
                }
            }
            // Returning true marks the message handled, so Handler.handleMessage is not called as
            // well.
            return true
        }
    }

    companion object {

        private val MSG_TYPE_SUBMIT_TASK = 0
        private val MSG_TYPE_TASK_OVER = 1
        private val MSG_TYPE_CHANGE_PRIORITY = 2

        private var instance: TaskScheduler? = null

        @JvmStatic
        fun instance(): TaskScheduler {
            // The outer check skips locking once built; the inner check stops two racing threads
            // from each creating a scheduler with its own thread and pool.
            if (instance == null) {
                synchronized(TaskScheduler::class.java) {
                    if (instance == null) {
                        instance = TaskScheduler()
                    }
                }
            }
            return instance!!
        }
    }
}
