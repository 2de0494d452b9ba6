/*
 * Wraps a play function, so invoking this action just calls it once.
 */
package com.liulishuo.lingodarwin.session.assignment.result

class OpenSpeakingPlayClickAction(private val play: () -> Unit) : () -> Unit {

    override fun invoke() {
        play.invoke()
    }
}
