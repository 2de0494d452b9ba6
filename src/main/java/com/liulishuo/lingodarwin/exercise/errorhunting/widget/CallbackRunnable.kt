/*
 * Wraps a Kotlin lambda so it can be passed where a Runnable is required.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting.widget

internal class CallbackRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
