/*
 * The zip function for the plan A/B flag and the PT status; it produces (isPlanAb, ptLevel above
 * 0) for the activity's routing.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.loginandregister.login.model.PtStatus
import io.reactivex.functions.BiFunction

object PtStatusPairZipper : BiFunction<Boolean, PtStatus, Pair<Boolean, Boolean>> {
    /**
     * A null ptLevel gives false, and so does level 0, while level 2 gives true.
     */
    override fun apply(isPlanAb: Boolean, ptStatus: PtStatus): Pair<Boolean, Boolean> =
        combinePlanAndPtLevel(isPlanAb, ptStatus)
}

/**
 * @return first为是否处于计划AB实验组，
 * second为PT等级是否大于0。
 */
private fun combinePlanAndPtLevel(isPlanAb: Boolean, ptStatus: PtStatus): Pair<Boolean, Boolean> =
    isPlanAb to (ptStatus.ptLevel?.run { level > 0 } ?: false)
