/*
 * Drops courses with status 3 and moves status-4 courses after all others, keeping each group's
 * order.
 */
package com.liulishuo.overlord.learning.api

fun BalePlanList.toAvailablePlans(): BalePlanList {
    val activePlans = baleCourses.filter { it.planStatus != 3 && it.planStatus != 4 }
    val pausePlans = baleCourses.filter { it.planStatus == 4 }
    return copy(baleCourses = activePlans + pausePlans)
}
