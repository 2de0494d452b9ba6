/*
 * Adapts a Kotlin block to Runnable so a Handler can post it.
 */
package com.liulishuo.russell

internal class MainThreadRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block.invoke()
    }
}
