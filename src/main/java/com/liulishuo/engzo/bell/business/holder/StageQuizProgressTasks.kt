package com.liulishuo.engzo.bell.business.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter
import com.liulishuo.engzo.bell.business.widget.IntervalProgressBar
import com.liulishuo.engzo.bell.business.widget.KeyPointStatus

/**
 * After the progress bar reached the learned count: the treasure there, marked locked while the bar
 * moved, turns unlocked; the flag is cleared so a rebind does not play it again.
 */
internal class PostBindProgressTask(
    private val data: BellStudyPlanAdapter.StageQuizProgressData,
    private val view: View
) : Runnable {
    override fun run() {
        view.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
            .setIntervalRange(data.learnedLessonCount, KeyPointStatus.UNLOCKED.value)
        data.showTreasureUnlockAnimation = false
    }
}

/**
 * After a bind where a treasure's dubbing was just finished: that treasure, shown unlocked by the
 * bind, turns finished; the index is cleared so a rebind does not repeat it.
 */
internal class PostRenderProgressTask(
    private val data: BellStudyPlanAdapter.StageQuizProgressData,
    private val view: View
) : Runnable {
    override fun run() {
        val treasure = data.treasures?.getOrNull(data.finishedTreasureIndex) ?: return
        view.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)
            .setIntervalRange(treasure.position, KeyPointStatus.FINISHED.value)
        data.finishedTreasureIndex = -1
    }
}

/**
 * Ends the quiz entrance animation: once the tip has faded and the bar has shrunk, both leave the
 * layout (as in the static entrance) and the entrance grows; a cancelled set grows nothing.
 */
internal class QuizEntranceAnimationListener(
    private val fadeOut: Animator,
    private val shrink: Animator,
    private val grow: Animator,
    private val view: View
) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        fadeOut.cancel()
        shrink.cancel()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (cancelled) return
        view.findViewById<LinearLayout>(R.id.progressTipContainer)?.visibility = View.GONE
        view.findViewById<IntervalProgressBar>(R.id.bellPlanProgressBar)?.visibility = View.GONE
        grow.start()
    }
}

/** Sets the view's height to the animator's current value. */
internal class HeightUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams.height = animation.animatedValue as Int
        view.requestLayout()
    }
}

/** The progress bar's shrinking height, set the same way. */
internal typealias ProgressUpdateListener = HeightUpdateListener
