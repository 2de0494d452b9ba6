/*
 * Runs the wrapped ShowZhTextAction each time it is invoked.
 */
package com.liulishuo.lingodarwin.session.fragment

private class ShowZhTextCallback(private val showZhText: ShowZhTextAction) : Function0<Unit> {
    override fun invoke() {
        showZhText.invoke()
    }
}
