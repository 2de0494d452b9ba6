/*
 * Wraps a no-argument lambda as a Runnable, calling it on each run.
 */
package com.liulishuo.lingoweb

class SupplierRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
