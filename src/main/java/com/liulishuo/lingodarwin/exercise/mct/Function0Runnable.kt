/*
 * Adapts a no-argument Kotlin lambda to Runnable by invoking it on each run.
 */
package com.liulishuo.lingodarwin.exercise.mct

@Suppress("FunctionOnlyReturningConstant")
internal class Function0Runnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
