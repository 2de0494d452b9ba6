/*
 * Runnable that runs the given callback, or does nothing if null.
 */
package com.liulishuo.lingodarwin.session.activity

class EndActionRunnable(val endAction: (() -> Unit)?) : Runnable {
    override fun run() {
        endAction?.invoke()
    }
}
