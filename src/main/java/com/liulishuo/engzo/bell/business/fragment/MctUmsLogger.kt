/*
 * Sends the end-of-question event through the given action host with the activity id, the result
 * as "1" or "0", and the chosen option texts joined by "&", for example "cat&dog".
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.model.activitydata.Answer
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

class MctUmsLogger(
    private val ums: UmsActionHost,
    private val activityId: String
) {
    fun logEnd(
        isRight: Boolean,
        options: List<Answer>
    ) {
        ums.doUmsAction(
            "mct_end",
            "activity_id" to activityId,
            "right_wrong" to if (isRight) "1" else "0",
            "option_chosen" to options.joinToString("&") { it.text }
        )
    }
}
