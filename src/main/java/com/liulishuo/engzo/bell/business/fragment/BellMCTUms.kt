package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.model.activitydata.Answer
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

/**
 * The MCT activity's UMS action: each submitted answer, whether it was right and the options
 * chosen.
 */
class BellMCTUms(private val ums: UmsActionHost, private val activityId: String) {

    fun logEnd(correct: Boolean, selectedOptions: List<Answer>) {
        ums.doUmsAction(
            "mct_submit",
            "activity_id" to activityId,
            "is_correct" to correct,
            "answers" to selectedOptions.joinToString(",") { it.text }
        )
    }
}
