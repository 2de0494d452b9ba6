/*
 * A file-private Runnable that calls its stored lambda whenever run is invoked.
 */
package com.liulishuo.lingodarwin.exercise.mct

@Suppress("FunctionOnlyReturningConstant")
private class Function0Task(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
