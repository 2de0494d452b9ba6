/*
 * Wraps a lambda as a Runnable, running it and dropping its return value.
 */
package com.liulishuo.lingoweb

class ThunkRunnable(private val thunk: () -> Any?) : Runnable {

    override fun run() {
        thunk()
    }
}
