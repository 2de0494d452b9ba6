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
internal class ShowRecordPermissionDeniedStep(private val activity: GuideReadScoringActivity) : (Animator) -> Unit {
    /**
     * The animator argument is ignored; this only reacts to the previous animation ending and
     * chains the next step.
     */
    override fun invoke(animator: Animator) {
        val layoutFollowUp = activity.findViewById<ConstraintLayout>(R.id.layoutFollowUp)
        // The follow-up layout appears after a 100 ms delay, and the record-permission-denied flow
        // then starts after another 100 ms.
        GuideAnimator.animateView(layoutFollowUp, delay = 100L, action = {
            activity.runRecordPermissionDeniedStatic(100L)
        })
    }
}
