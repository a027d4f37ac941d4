/*
 * Robolectric tests of TaskScheduler. Each task wraps a Cb whose callbacks append "label:event" to
 * a shared log. until() alternates idling the main looper with 5 ms sleeps, so callbacks posted
 * from worker threads can land, and gives up after 5 s with the log as the message. The tests
 * cover callback order, one-at-a-time serial groups, duplicate policies 0, 1 and 2, pausing,
 * resuming and cancelling, and removal of delayed runnables.
 */
package com.miretor.stl.taskscheduler.task

import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class TaskSchedulerTest {
    /**
     * The scheduler instance is shared, and each test uses group names no other test uses.
     */
    private val s = TaskScheduler.instance()
    private val log = mutableListOf<String>()

    /** Logs each callback as "label:event"; the work is [w]. */
    inner class Cb(val n: String, val w: Cb.() -> String) : TaskBackground<String>() {
        override fun doInBackground() = w()
        // This exposes postProgressInfo to the work lambda, which runs with the Cb as its
        // receiver.
        fun progress(p: Any) = postProgressInfo(p)
        override fun onTaskStart() { log += "$n:start" }
        override fun onProgressInfo(progressInfo: Any) { log += "$n:$progressInfo" }
        override fun onResult(result: String) { log += "$n:$result" }
        override fun onException(t: Throwable) { log += "$n:ex ${t.message}" }
        override fun onTaskFinish() { log += "$n:end" }
        override fun onCancelled() { log += "$n:cancel" }
    }

    /**
     * The task is built and submitted at once. n is the task name the scheduler compares for
     * duplicates, while label only tags log lines, so two tasks can share a name yet log apart.
     */
    private fun task(g: String, n: String, p: Int = 0, serial: Boolean = false, label: String = n, w: Cb.() -> String = { "r" }) =
        object : AbstractTaskInstance<String>(n, g, Cb(label, w)) {
            override fun dualPolicy() = p
            override fun serialExecute() = serial
        }.also { s.submit(it) }

    private fun until(c: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!c()) {
            // This fails with the log as the message once 5 s have passed.
            check(System.currentTimeMillis() < end) { log.toString() }
            shadowOf(getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun of(n: String) = log.filter { it.startsWith("$n:") }
    private val done = listOf("start", "r", "end")
    /**
     * ran is true only when exactly start, r and end appear for the label, in that order.
     */
    private fun ran(n: String) = of(n) == done.map { "$n:$it" }

    @Test
    fun runsWorkAndCallbacksInOrder() {
        // The work reads its own group and task from ThreadUtil.taskInfo and whether it is on the
        // main thread, giving g/a/false.
        task("g", "a") { progress(1); ThreadUtil.taskInfo!!.run { "$groupName/$taskName/" + ThreadUtil.inMainThread() } }
        task("g", "b") { throw IllegalStateException("bad") }
        // b throws, so it logs ex in place of a result but still logs end: 4 lines from a plus 3
        // from b makes 7.
        until { log.size == 7 }
        assertEquals(listOf("a:start", "a:1", "a:g/a/false", "a:end"), of("a"))
        assertEquals(listOf("b:start", "b:ex bad", "b:end"), of("b"))
    }

    @Test
    fun serialGroupRunsOneAtATime() {
        // busy counts works running at once. If two overlapped, check would throw inside the work
        // and an ex line would break the order asserted below.
        var busy = 0
        (1..3).forEach { task("serial", "s$it", serial = true) { check(++busy == 1); Thread.sleep(30); busy--; "r" } }
        until { log.size == 9 }
        // 3 tasks times 3 lines gives 9, and they must appear as s1, s2, s3 in submit order.
        assertEquals((1..3).flatMap { i -> done.map { "s$i:$it" } }, log)
    }

    @Test
    fun duplicatePolicies() {
        // One old task named t in each of groups d0 to d2 blocks on the gate; a log size of 3
        // means all three have started.
        val gate = CountDownLatch(1)
        (0..2).forEach { task("d$it", "t", label = "old$it") { gate.await(); "r" } }
        until { log.size == 3 }
        // New tasks named t are given policies 0, 1 and 2, matching their group index.
        val news = (0..2).map { task("d$it", "t", it, label = "new$it") }
        until { ran("new1") && ran("new2") }
        // Under policy 1, the running old1 is cancelled and new1 runs.
        assertEquals(listOf("old1:start", "old1:cancel"), of("old1"))
        // Under policy 2, new2 runs beside old2 under a name of the form t_ followed by digits.
        assertTrue(news[2].taskName.matches(Regex("t_\\d+")))
        gate.countDown()
        until { ran("old0") && ran("old2") }
        // Under policy 0, new0 never starts and stays at status 0 while old0 finishes.
        assertEquals(0, news[0].status)
        assertEquals(listOf<String>(), of("new0"))
    }

    @Test
    fun pauseResumeCancel() {
        val gate = CountDownLatch(1)
        // In group p, t0 blocks on the gate so t1 to t3 wait behind it.
        val t = listOf(task("p", "t0", serial = true) { gate.await(); "r" }) + (1..3).map { task("p", "t$it", serial = true) }
        val c = (0..1).map { i -> task("c", "c$i", serial = true) { Thread.sleep(5000); "r" } }
        // The two log lines are t0:start and c0:start, and the last task of each group must reach
        // status 1 first.
        until { log.size == 2 && t[3].status == 1 && c[1].status == 1 }
        s.onPause("p")
        s.cancelTask("p", "t3")
        // Pausing p, cancelling t3 and cancelling group c must add t3:cancel, c0:cancel and
        // c1:cancel, bringing the log to 5 lines.
        s.cancelGroup("c")
        until { t[1].status == 6 && t[2].status == 6 && log.size == 5 }
        gate.countDown()
        // Once its gate opens, t0 finishes, yet t1 stays at status 6 because p is still paused.
        until { t[0].status == 5 }
        // A task in another group still runs during the pause.
        task("x", "m")
        until { ran("m") }
        assertEquals(6, t[1].status)
        s.onResume("p")
        // Resuming lets t1 and then t2 run in order.
        until { ran("t2") }
        assertEquals(listOf("c0:cancel", "c1:cancel"), log.filter { it.endsWith("cancel") && it[0] == 'c' })
        // t3 logs only cancel and never starts.
        assertEquals(listOf("t0:start", "t3:cancel", "t0:r", "t0:end", "t1:start", "t1:r", "t1:end", "t2:start", "t2:r", "t2:end"),
            log.filter { it[0] == 't' })
    }

    @Test
    fun removedDelayedRunnableDoesNotRun() {
        val kept = Runnable { log += "kept" }
        val removed = Runnable { log += "removed" }
        // Both posts go to the main looper; after 200 ms of looper time only the one not removed
        // has run.
        ThreadUtil.postDelayed(kept, 100)
        ThreadUtil.postDelayed(removed, 100)
        ThreadUtil.removeCallbacks(removed)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("kept"), log)
    }
}
