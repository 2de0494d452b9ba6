/*
 * Logs a failed prize draw as a warning under the "CheckinDetail" tag, through one shared
 * instance.
 */
package com.liulishuo.lingodarwin.checkin.view

import com.liulishuo.lingodarwin.checkin.CheckinLogger
import rx.functions.Action1

class PrizeErrorAction : Action1<Throwable> {

    override fun call(throwable: Throwable) = CheckinLogger.logWarn("CheckinDetail", "draw prize failed", throwable)

    companion object {
        val instance: PrizeErrorAction = PrizeErrorAction()
    }
}
