/*
 * Lets a Kotlin function serve as an animator's Runnable end callback.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.widget

internal class CallbackRunnable(private val callback: () -> Unit) : Runnable {

    override fun run() {
        callback()
    }

}
