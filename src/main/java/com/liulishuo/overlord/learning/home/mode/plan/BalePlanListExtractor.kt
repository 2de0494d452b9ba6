/*
 * Pulls the bale plan list out of a DMP response grouped by box id; PlanRepository uses it after
 * loading box 10074.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import android.util.SparseArray
import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.overlord.learning.api.BalePlanList
import io.reactivex.functions.Function

object BalePlanListExtractor : Function<SparseArray<List<DmpModel>>, BalePlanList> {

    override fun apply(it: SparseArray<List<DmpModel>>): BalePlanList {
        return extractBalePlanList(it)
    }

    fun extractBalePlanList(it: SparseArray<List<DmpModel>>): BalePlanList {
        val balePlans: List<BalePlanList.BalePlan> = emptyList()
        // The first model under box 10074 is used; when the box is absent or holds another type, a
        // BalePlanList with no courses is returned.
        return it[10074]?.first() as? BalePlanList ?: BalePlanList(baleCourses = balePlans)
    }

}
