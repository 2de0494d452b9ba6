/*
 * A single-method cancel handle. create wraps a lambda that runs on every cancel call, and NoOp
 * does nothing.
 */
package com.liulishuo.lingodns.util

/**
 * Maybe cancellable.
 */
fun interface Cancellable {
    fun cancel()

    companion object Factory {
        fun create(block: () -> Unit): Cancellable {
            return FunctionCancellable(block)
        }

        private class FunctionCancellable(val block: () -> Unit) : Cancellable {
            override fun cancel() {
                block()
            }
        }
    }

    object NoOp : Cancellable {
        override fun cancel() {
        }
    }
}
