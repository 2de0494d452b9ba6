/*
 * Public Runnable wrapper that calls its lambda on each run, visible outside this module.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments.widget

class PublicCallbackRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
