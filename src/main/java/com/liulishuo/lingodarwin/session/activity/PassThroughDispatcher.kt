package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.session.api.ActivityIntro

/**
 * Episode dispatcher that skips every intro and guide step by calling the callback straight away.
 * Flow continues as if each one had already been dismissed.
 */
internal class PassThroughDispatcher(sessionData: SessionData, dispatcherListener: SessionActivityView, eventHandler: EventHandler, startTime: Long) : EpisodeSessionActivity(sessionData, dispatcherListener, eventHandler, startTime) {

    /**
     * The callback must still run synchronously here, otherwise the session never moves past this
     * step.
     */
    override fun showIntroIfNeeded(index: Int, type: Int, activityList: List<ActivityData>, map: Map<String, ActivityIntro>?, activityData: ActivityData, listener: SessionActivityView, callback: Runnable) {
        callback.run()
    }

    override fun showPracticeGuide(dispatcherListener: SessionActivityView, index: Int, type: Int, activityList: List<ActivityData>, callback: Runnable) {
        callback.run()
    }

    override fun showDrillGuide(dispatcherListener: SessionActivityView, index: Int, type: Int, activityList: List<ActivityData>, callback: Runnable) {
        callback.run()
    }

}
