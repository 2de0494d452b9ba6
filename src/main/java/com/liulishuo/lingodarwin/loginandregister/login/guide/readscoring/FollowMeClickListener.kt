/*
 * Handles a click on the follow-me entrance by logging it, routing to the target link and tracking
 * the click.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.view.View
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.loginandregister.login.model.DmpConfigGuide
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class FollowMeClickListener(private val dmpConfig: DmpConfigGuide,
                            private val activity: GuideReadScoringActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val guideConfig = activity.getDmpConfig()
        // The logged link is read from the activity's config and may be null, while navigation
        // uses the config passed to the constructor.
        activity.doUmsAction("click_follow_me_entrance", "uri" to guideConfig?.targetUrl)
        dmpConfig.targetUrl.toRouter(activity, 100)
        BehaviorTracker.trackViewClick(v)
    }
}
