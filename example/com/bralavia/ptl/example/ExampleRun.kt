package com.bralavia.ptl.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Runs each line of the input file named by the system property "ptl.input" through a PtlHost.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val host = PtlHost(print = true)
        File(System.getProperty("ptl.input")).readLines().filter { it.isNotBlank() }.forEach {
            println("> $it")
            host.handle(it)
            // Some answers come from the SDKs' own threads: give them a moment to reach the looper.
            Thread.sleep(200)
            host.idle()
        }
    }
}
