/*
 * Describes the state of one page of finished plans: either an empty placeholder or loaded data,
 * both carrying their page number.
 */
package com.liulishuo.overlord.learning.home.mode.plan.finished

import com.liulishuo.overlord.learning.home.model.FinishedPlanPage

sealed class PageState(
        val page: Int
) {
    class Placeholder(
            page: Int
    ) : PageState(page)

    class PageData(
            page: Int,
            val pageData: FinishedPlanPage
    ) : PageState(page)
}
