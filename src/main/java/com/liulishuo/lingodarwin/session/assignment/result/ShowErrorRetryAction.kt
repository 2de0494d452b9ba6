/*
 * Wraps a retry function; invoking this action just calls it once.
 */
package com.liulishuo.lingodarwin.session.assignment.result

class ShowErrorRetryAction(private val retry: () -> Unit) : () -> Unit {
    override fun invoke() {
        retry.invoke()
    }
}
