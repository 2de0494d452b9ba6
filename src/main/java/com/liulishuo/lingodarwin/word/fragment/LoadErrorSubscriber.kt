/*
 * Error action for the load stream: it waits 250 ms on the loading view, then lets
 * ErrorViewRunnable choose the error display.
 */
package com.liulishuo.lingodarwin.word.fragment

import com.liulishuo.lingodarwin.center.ex.ErrorAction

internal class LoadErrorSubscriber(val fragment: WordBriefFragment) : ErrorAction() {
    override fun call(cause: Throwable) {
        fragment.loadingView.postDelayed(ErrorViewRunnable(this, cause), 250L)
    }
}
