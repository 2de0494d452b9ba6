/*
 * Sends feedback analytics events through a UmsActionHost: progress and score choices together
 * with the user type, popup shows with their number, and popup closes.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

class FeedbackUmsTracker(private val ums: UmsActionHost) {

    fun reportProgressChoose(progressChosen: Int, userType: Int) {
        // Integer arguments are sent as decimal strings, so progressChosen 3 is sent as "3".
        ums.doUmsAction("feedback_progress_choose",
                Pair("progress_chosen", progressChosen.toString()),
                Pair("user_type", userType.toString()))
    }

    fun reportScoreChoose(scoreChosen: Int, userType: Int) {
        ums.doUmsAction("feedback_score_choose",
                Pair("score_chosen", scoreChosen.toString()),
                Pair("user_type", userType.toString()))
    }

    fun reportPopupShow(popupNumber: Int) {
        ums.doUmsAction("feedback_popup_show",
                Pair("popup_number", popupNumber.toString()))
    }

    fun reportPopupClose() {
        ums.doUmsAction("feedback_popup_close")
    }
}
