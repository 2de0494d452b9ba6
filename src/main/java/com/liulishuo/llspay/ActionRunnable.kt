/*
 * Adapts a Kotlin function to Runnable, calling the wrapped function each time run is invoked.
 */
package com.liulishuo.llspay

internal class ActionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
