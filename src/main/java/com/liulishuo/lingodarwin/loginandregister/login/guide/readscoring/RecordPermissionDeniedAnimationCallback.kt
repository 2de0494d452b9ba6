/*
 * Animator callback for the record-permission-denied case. It scrolls the page to the bottom,
 * reveals the welcome section and then the buttons, and logs the entrance events.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.guide.animateIn

internal class RecordPermissionDeniedAnimationCallback(private val activity: GuideReadScoringActivity) : (Animator) -> Unit {

    override fun invoke(animator: Animator) {
        // Posted to the view's queue so the scroll runs after pending layout work.
        activity.findViewById<ScrollView>(R.id.svContainer).post {
            activity.findViewById<ScrollView>(R.id.svContainer).fullScroll(ScrollView.FOCUS_DOWN)
        }

        activity.findViewById<View>(R.id.layoutPtWelcome).animateIn(100) {
            activity.findViewById<LinearLayout>(R.id.layoutButton).animateIn(0) {
                activity.doUmsAction("show_sku_pt_entrance", "presale_entrance" to 1)

                // The follow-me entrance event is logged only when the activity has a config.
                activity.getDmpConfig()?.let { dmpConfig ->
                    activity.doUmsAction("show_follow_me_entrance", "uri" to dmpConfig.targetUrl)
                }
            }
        }
    }
}
