/*
 * An RxJava Action that only logs at debug level when the real-name check completes.
 */
package com.liulishuo.lingodarwin.profile.profile.home

import com.liulishuo.lingodarwin.app.AppLog

import io.reactivex.functions.Action

object RealNameCompleteAction : Action {
    override fun run() {
        AppLog.d("ProfileFragment", "checkRealNameStatus complete")
    }
}
