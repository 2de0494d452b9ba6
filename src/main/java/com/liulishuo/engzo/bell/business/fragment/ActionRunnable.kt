/*
 * Wraps a Kotlin lambda as a Runnable and calls it on each run.
 */
package com.liulishuo.engzo.bell.business.fragment

class ActionRunnable(private val action: () -> Unit): Runnable {
    override fun run() {
        action()
    }
}
