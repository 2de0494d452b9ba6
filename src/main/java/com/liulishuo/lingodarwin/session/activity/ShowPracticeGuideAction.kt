/*
 * Hides the view's loading indicator as the first step of the practice-guide Completable.
 */
package com.liulishuo.lingodarwin.session.activity

import rx.functions.Action0

internal class ShowPracticeGuideAction(val listener: SessionActivityView) : Action0 {

    override fun call() {
        listener.hideLoading()
    }
}
