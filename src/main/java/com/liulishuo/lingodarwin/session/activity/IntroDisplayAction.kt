/*
 * Pushes the intro, sub-intro and image URL stored for one activity id to the view; the !! relies
 * on the caller having checked the entry.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.session.api.ActivityIntro
import rx.functions.Action0

internal class IntroDisplayAction(private val map: Map<String, ActivityIntro>,
                                  private val activityId: String,
                                  private val listener: SessionActivityView) : Action0 {

    override fun call() {
        val intro = map[activityId]!!
        listener.updateProgress(intro.intro, intro.subIntro, intro.imageURL)
    }
}
