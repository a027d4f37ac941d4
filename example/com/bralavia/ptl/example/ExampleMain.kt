package com.bralavia.ptl.example

import org.junit.runner.JUnitCore
import org.junit.runner.Result
import kotlin.system.exitProcess

/**
 * java ... com.bralavia.ptl.example.ExampleMain INPUT: plays Flutter's part with the calls in INPUT.
 */
object ExampleMain {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("ptl.input", args[0])
        var result: Result? = null
        // Robolectric's main thread is no daemon: JUnit runs on one, so the JVM can end.
        val thread = Thread { result = JUnitCore.runClasses(ExampleRun::class.java) }
        thread.isDaemon = true
        thread.start()
        thread.join()
        result?.failures?.forEach { System.err.println(it.trace) }
        exitProcess(if (result?.wasSuccessful() == true) 0 else 1)
    }
}
