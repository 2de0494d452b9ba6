/*
 * Adapts a Kotlin lambda to a Runnable, so that it can be passed where a Runnable is required.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

internal class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
