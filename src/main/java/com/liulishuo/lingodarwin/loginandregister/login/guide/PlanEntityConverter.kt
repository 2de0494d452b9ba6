/*
 * Maps each BalePlan from the learning API to a BALE-typed Entity for GuidePlanAdapter, formatting
 * days, minutes and learner count into a localized description string.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.content.Context
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.overlord.learning.api.BalePlanList

fun convertPlans(
    list: List<BalePlanList.BalePlan>,
    context: Context
) = list.toEntities(context)

/**
 * Entities keep the input order and count, so pager positions line up with the plan list indexes.
 */
private fun List<BalePlanList.BalePlan>.toEntities(context: Context) = map {
    Entity(
        Entity.Type.BALE,
        it.title,
        intro = it.intro,
        desc = context.getString(
            R.string.login_guide_plan_desc,
            it.learnDay,
            it.learnMinute,
            // Counts above 10000 are shown in units of ten thousand, e.g. "1.5w".
            if (it.learnNum > 10000) {
                "${String.format("%.1f", it.learnNum / 10000f)}w"
            } else {
                // The test is strictly greater than, so exactly 10000 is still shown in full as
                // "10000".
                it.learnNum.toString()
            }
        ),
        imageUrl = it.imageUrl,
        baleId = it.baleId
    )
}
