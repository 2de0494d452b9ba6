/*
 * Runs the presentation step of an audio multiple-choice activity. On first start it waits for the
 * view's entry to end, then chains four animators: enter and exit start together, with exit offset
 * by 100 ms, enter's end starts fade-out, and fade-out's end starts slide. Slide's end shows the
 * audio title and posts the finish event. On a restart it skips the animations.
 */
package com.liulishuo.engzo.bell.business.process.activity.mct

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.liulishuo.engzo.bell.business.common.replayThen
import com.liulishuo.engzo.bell.business.common.startOnDelay
import com.liulishuo.engzo.bell.business.fragment.BellMctView
import com.liulishuo.engzo.bell.business.logging.BellMctTag
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData
import com.liulishuo.engzo.bell.business.model.activitydata.MCTAudio

class MCTAudioPresentationProcess(private val view: BellMctView, data: BellMCTData) :
    MctActivityProcess(data) {

    /**
     * The cast throws ClassCastException if the question is not an MCTAudio, so this process must
     * only be built for audio questions.
     */
    private val audio: MCTAudio = data.question as MCTAudio
    /**
     * Appending activityId gives each activity its own id.
     */
    override val id: String = "BellMCTAudioPresentationProcess_" + view.mctData.activityId

    override fun onProcessStart() {
        // On a restart the animations have already run, so the coach audio plays again, and the
        // title is shown and the process resumed once it ends.
        if (started) {
            view.couchPlayer.replayThen {
                view.showTitle(audio.audioPath)
                startInterruptibly()
            }
        } else {
            view.onEnterEnd {
                val enterAnimator = view.enterAnimator
                val exitAnimator = view.exitAnimator
                val fadeOutAnimator = view.fadeOutAnimator
                val slideAnimator = view.slideAnimator
                // Each animator listener is added only if that animator exists; a missing animator
                // ends the chain at that point.
                if (enterAnimator != null) {
                    val onStart = animatorListener
                    enterAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            // The listener removes itself on end, so a later run of the same
                            // animator does not restart the next step.
                            enterAnimator.removeListener(this)
                            BellMctTag.d("animator [halo] onEnd")
                            // Fade-out is started through startOnDelay(200L), so the gap after
                            // enter is part of the sequence.
                            fadeOutAnimator?.startOnDelay(200L)
                        }

                        override fun onAnimationStart(animator: Animator) {
                            onStart("halo", animator)
                        }
                    })
                }

                if (fadeOutAnimator != null) {
                    val onStart = animatorListener
                    fadeOutAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            fadeOutAnimator.removeListener(this)
                            BellMctTag.d("animator [options] onEnd")
                            // Slide, the last step, is started through startOnDelay(400L).
                            slideAnimator?.startOnDelay(400L)
                        }

                        override fun onAnimationStart(animator: Animator) {
                            onStart("options", animator)
                        }
                    })
                }
                if (slideAnimator != null) {
                    val onStart = animatorListener
                    slideAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            slideAnimator.removeListener(this)
                            BellMctTag.d("animator [playerIcon] onEnd")
                            // Only the slide listener shows the title and posts the finish event,
                            // so the process finishes only when slide ends.
                            view.showTitle(audio.audioPath)
                            postFinishEvent()
                        }

                        override fun onAnimationStart(animator: Animator) {
                            onStart("playerIcon", animator)
                        }
                    })
                }

                // Nothing starts until these two calls, because every listener above must be
                // attached before enter runs.
                enterAnimator?.start()
                exitAnimator?.startOnDelay(100L)
            }
        }
    }
}
