/*
 * Animator callback for the disk-insufficient case: it scrolls the page to the bottom, then
 * animates in the welcome section and the button row.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.guide.animateIn

internal class DiskInsufficientAnimationCallback(private val activity: GuideReadScoringActivity) : (Animator) -> Unit {

    override fun invoke(animator: Animator) {
        activity.findViewById<ScrollView>(R.id.svContainer).post {
            activity.findViewById<ScrollView>(R.id.svContainer).fullScroll(ScrollView.FOCUS_DOWN)
        }

        // The calls are nested, so the button row's animation starts from the welcome section's
        // callback, and the pre-sale event is logged from the button row's callback.
        activity.findViewById<View>(R.id.layoutPtWelcome).animateIn(100) {
            activity.findViewById<LinearLayout>(R.id.layoutButton).animateIn(0) {
                activity.doUmsAction("show_sku_pt_entrance", "presale_entrance" to 1)
            }
        }
    }
}
