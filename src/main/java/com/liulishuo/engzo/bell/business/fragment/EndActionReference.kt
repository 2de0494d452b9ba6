/*
 * Exposes a ShowVideoEndAction as a plain no-argument function by forwarding each invoke call to
 * it.
 */
package com.liulishuo.engzo.bell.business.fragment

class EndActionReference(private val endAction: ShowVideoEndAction) : () -> Unit {
    override fun invoke() {
        endAction.invoke()
    }
}
