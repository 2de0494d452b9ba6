/*
 * An RxJava error consumer that logs the real-name check failure and its throwable at debug level.
 */
package com.liulishuo.lingodarwin.profile.profile.home

import com.liulishuo.lingodarwin.app.AppLog

import io.reactivex.functions.Consumer

object RealNameErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        AppLog.d("ProfileFragment", "checkRealNameStatus failed", throwable)
    }
}
