package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The day's study tip (`GET study_tip`): the tip line of the study-time header and the quote that
 * the free courses' footer shows (none when absent).
 */
data class LearningDailyTip(
    val content: String? = null,
    val quote: Quote? = null
) : DWRetrofitable {

    data class Quote(
        val motto: String? = null,
        val mottoTranslated: String? = null,
        val author: String? = null
    ) : DWRetrofitable
}
