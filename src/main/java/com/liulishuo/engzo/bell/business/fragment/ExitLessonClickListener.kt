/*
 * Handles a retry-later click that leaves the lesson. It logs the click, posts a QUIT lesson
 * command to the application's service and records the click with the behavior tracker. It keeps
 * no state, so one instance serves every button.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal object ExitLessonClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        BellSegmentTag.debug("user clicked retry pre quiz later and exit lesson")
        BellApplication.service
            .post(LessonCommandEvent(LessonCommandEvent.Command.QUIT))
        BehaviorTracker.trackClick(view)
    }
}
