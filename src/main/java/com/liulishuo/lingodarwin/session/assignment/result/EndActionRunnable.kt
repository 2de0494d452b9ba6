/*
 * Runs the optional end action when run; does nothing if it is null.
 */
package com.liulishuo.lingodarwin.session.assignment.result

internal class EndActionRunnable(private val endAction: (() -> Unit)?) : Runnable {

    override fun run() {
        endAction?.invoke()
    }
}
