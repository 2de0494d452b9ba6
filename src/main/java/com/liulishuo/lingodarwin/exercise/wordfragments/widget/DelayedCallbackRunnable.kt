/*
 * Adapts a lambda to Runnable and calls it on each run, adding no delay itself.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments.widget

internal class DelayedCallbackRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
