/*
 * Pairs a bale plan list with a customized plan list in argument order, for Single.zip in
 * fetchBalePlanAndCustomized. The result holds the bale list as first and the customized list as
 * second.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.api.CustomizedPlanList
import io.reactivex.functions.BiFunction

object PlanListPairZipper : BiFunction<BalePlanList, CustomizedPlanList, Pair<BalePlanList, CustomizedPlanList>> {

    override fun apply(t1: BalePlanList, t2: CustomizedPlanList): Pair<BalePlanList, CustomizedPlanList> {
        return zip(t1, t2)
    }

    fun zip(t1: BalePlanList, t2: CustomizedPlanList): Pair<BalePlanList, CustomizedPlanList> {
        return Pair(t1, t2)
    }
}
