package com.miretor.stl.taskscheduler.task

import java.util.concurrent.PriorityBlockingQueue

/**
 * Task groups of the scheduler; used only on the scheduler thread
 */
class TaskPriorityManager(private val scheduler: TaskScheduler, private val queue: PriorityBlockingQueue<Runnable>) {

    private val groups = LinkedHashMap<String, MutableList<AbstractTaskInstance<*>>>()

    fun getTaskGroups(): Map<String, List<AbstractTaskInstance<*>>> = groups

    /** the task of the same group and name, if any */
    fun getOldTask(task: AbstractTaskInstance<*>): AbstractTaskInstance<*>? =
            groups[task.groupName]?.firstOrNull { it.taskName == task.taskName }

    fun addTask(task: AbstractTaskInstance<*>) {
        groups.getOrPut(task.groupName) { ArrayList() }.add(task)
    }

    fun removeTask(task: AbstractTaskInstance<*>) {
        val list = groups[task.groupName] ?: return
        list.remove(task)
        if (list.isEmpty()) groups.remove(task.groupName)
    }

    /** a group with a waiting task, preferring one with no ready or executing task */
    fun getNextTaskGroup(): List<AbstractTaskInstance<*>>? {
        val waiting = groups.values.filter { l -> l.any { it.status == 1 } }
        return waiting.firstOrNull { l -> l.none { it.status == 2 || it.status == 3 } } ?: waiting.firstOrNull()
    }

    /**
     * @param action 0 resume, 1 pause, 2 cancel
     * @param taskName "" or null: the whole group
     */
    fun changeTaskPriority(action: Int, groupName: String, taskName: String?) {
        val list = groups[groupName] ?: return
        for (t in list.filter { taskName.isNullOrEmpty() || it.taskName == taskName }) {
            when (action) {
                0 -> if (t.status == 6) {
                    // a serial task still waits its turn
                    if (t.serialExecute() && list.any { it.status == 2 || it.status == 3 }) t.status = 1
                    else scheduler.submitReadyTask(t)
                }
                1 -> if (t.status == 1 || t.status == 2 && queue.remove(t)) t.status = 6
                2 -> {
                    t.cancel(true)
                    t.status = 5
                    queue.remove(t)
                    // removed on the scheduler thread as a finished task, so a waiting task follows
                    scheduler.stopTaskOuter(t)
                }
            }
        }
    }
}
