/*
 * Turns a flag into an Observable saying whether a new review session was unlocked, querying the
 * session controller only when the flag is true.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.session.api.SessionController

import rx.Observable
import rx.functions.Func1

private class ReviewUnlockCheck(private val sessionController: SessionController) : Func1<Boolean, Observable<Boolean>> {
    /**
     * A null flag throws a NullPointerException from the non-null assertion.
     */
    override fun call(b: Boolean?): Observable<Boolean> = checkReviewUnlock(b!!)

    fun checkReviewUnlock(b: Boolean): Observable<Boolean> {
        return if (b) {
            sessionController
                    .getSessionResult(true)
                    .map { it.hasNewReviewSessionUnlock }
        } else {
            // When the flag is false, no session result is requested.
            Observable.just(false)
        }
    }
}
