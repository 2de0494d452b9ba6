package com.liulishuo.engzo.bell.business.bellactivity.mca

/**
 * Create a handy runnable
 * @param f The function that will be invoked when run() is invoked
 * */
internal class InvokeRunnable(private val f : () -> Any): Runnable {
    /**
     * Any value returned by the function is discarded.
     */
    override fun run() {
        f.invoke()
    }
}
