/*
 * Runnable that invokes its nullable callback, doing nothing when absent.
 */
package com.liulishuo.lingodarwin.session.activity

class FadeEndActionRunnable(val endAction: (() -> Unit)?) : Runnable {
    override fun run() {
        endAction?.invoke()
    }
}
