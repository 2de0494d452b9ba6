/*
 * Wraps a play function; invoking this action simply calls it once.
 */
package com.liulishuo.lingodarwin.session.assignment.result

class TeacherReviewPlayClickAction(private val play: () -> Unit) : () -> Unit {

    override fun invoke() {
        play.invoke()
    }
}
