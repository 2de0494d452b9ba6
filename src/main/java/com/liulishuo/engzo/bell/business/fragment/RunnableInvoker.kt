/*
 * Adapts a Runnable into a Kotlin no-argument function that runs it on each invoke.
 */
package com.liulishuo.engzo.bell.business.fragment

class RunnableInvoker(private val runnable: Runnable):() -> Unit {
    override fun invoke() {
        runnable.run()
    }
}
