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
internal class ShowDiskInsufficientStep(private val activity: GuideReadScoringActivity) : (Animator) -> Unit {
    /**
     * The animator argument is ignored; only the end of the previous animation matters, which
     * triggers the disk-insufficient branch.
     */
    override fun invoke(animator: Animator) {
        val layoutFollowUp = activity.findViewById<ConstraintLayout>(R.id.layoutFollowUp)
        // Same 100 ms layout delay as the other steps, then the disk-insufficient flow runs with
        // its own 100 ms delay.
        GuideAnimator.animateView(layoutFollowUp, delay = 100L, action = {
            activity.runDiskInsufficientStatic(100L)
        })
    }
}
