/*
 * Runs after the demonstration finishes and calls the outer action's done.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

internal class DoneAfterPlayCallback(
    val action: DoneAfterPlayAction
) : () -> Unit {
    override fun invoke() {
        action.outer.done()
    }
}
