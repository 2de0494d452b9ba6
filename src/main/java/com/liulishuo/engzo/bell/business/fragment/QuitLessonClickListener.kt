/*
 * Posts a QUIT lesson command to the application's service on click, then records the click with
 * the behavior tracker.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal object QuitLessonClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        BellApplication.service
            .post(LessonCommandEvent(LessonCommandEvent.Command.QUIT))
        BehaviorTracker.trackClick(view)
    }
}
