/*
 * Adapts a Kotlin lambda to Runnable; run calls the action.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
