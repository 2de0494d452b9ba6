/*
 * A singleton RxJava 1 error callback that writes a fixed debug message when posting quiz feedback
 * fails. The throwable itself is not logged.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.BellLogger
import rx.functions.Action1

object FeedbackErrorHandler:Action1<Throwable> {
    override fun call(e: Throwable?) {
        BellLogger.d("BellPostQuizResultFragment", "post quiz feedback failed")
    }
}
