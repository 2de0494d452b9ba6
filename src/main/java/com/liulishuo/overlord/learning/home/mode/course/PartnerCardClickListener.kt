/*
 * Handles a tap on the study-partner card: it logs the partner's url and statuses, may save the
 * red-dot time, then routes to the partner's target url. Null status fields are logged as the
 * UNKNOW values.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.View

import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.learning.home.model.PartnerStatus
import com.liulishuo.overlord.learning.home.model.PartnerStudyStatus
import com.liulishuo.overlord.learning.home.model.StudyPartnerModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PartnerCardClickListener(private val studyPartner: StudyPartnerModel, private val count: Int,
                               private val lastTime: Int, private val fragment: CourseFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // With no context (fragment not attached) logging, saving and routing are all skipped, but
        // the click is still reported below.
        fragment.context?.let {
            fragment.doUmsAction("click_study_partner", "uri" to studyPartner.targetUrl,
                    "status" to (studyPartner.status ?: PartnerStatus.UNKNOW.value),
                    "studyStatus" to (studyPartner.studyStatus ?: PartnerStudyStatus.STATUS_UNKNOW.value))
            // The time is saved only when count is above 2; for example count 3 stores lastTime,
            // while count 2 leaves the stored value unchanged.
            if (count > 2) {
                LearningNetworkGuard.putInt("sp.key.PARTNER_RED_DOT_LAST_TIME", lastTime)
            }
            AppRouter.toRouter(studyPartner.targetUrl, it)
        }
        BehaviorTracker.reportClick(view)
    }
}
