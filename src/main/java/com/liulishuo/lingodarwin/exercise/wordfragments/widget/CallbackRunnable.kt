/*
 * Wraps a Kotlin lambda as a Runnable that calls it on each run.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments.widget

internal class CallbackRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
