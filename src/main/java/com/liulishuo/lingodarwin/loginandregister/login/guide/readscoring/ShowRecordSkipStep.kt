package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.animation.Animator

import androidx.constraintlayout.widget.ConstraintLayout

import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideAnimator

/**
 * Animates the follow-up layout, then continues the activity's flow.
 *
 * @param activity The parent activity of this page.
 */
internal class ShowRecordSkipStep(private val activity: GuideReadScoringActivity) : (Animator) -> Unit {
    /**
     * The animator argument is ignored; this step chains the record-skip branch once the preceding
     * animation completes.
     */
    override fun invoke(animator: Animator) {
        val layoutFollowUp = activity.findViewById<ConstraintLayout>(R.id.layoutFollowUp)
        // Shows the follow-up layout after 100 ms, then starts the record-skip flow after another
        // 100 ms.
        GuideAnimator.animateView(layoutFollowUp, delay = 100L, action = {
            activity.runRecordSkipStatic(100L)
        })
    }
}
