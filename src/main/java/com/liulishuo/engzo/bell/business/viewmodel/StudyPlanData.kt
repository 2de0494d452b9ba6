/*
 * Serializable holder of the study plan screen state, with toSimpleString giving a compact
 * one-line description.
 */
package com.liulishuo.engzo.bell.business.viewmodel

import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopModel
import java.io.Serializable

data class StudyPlanData(
    val displayData: StudyPlanDisplayData? = null,
    val haveSeenPtReport: Boolean = false,
    val feedbackPopModel: FeedbackPopModel,
    val showTipAb: Boolean
) : Serializable {

    /**
     * displayData may be null, in which case the summary ends with "data:null".
     */
    fun toSimpleString(): String {
        return "seenPT:${haveSeenPtReport},feedback:${feedbackPopModel}" +
            ",showTip:$showTipAb" +
            ",data:${displayData?.toSimpleString()}"
    }
}
