package com.liulishuo.engzo.bell.business.bellactivity.mca

import android.animation.Animator
import com.liulishuo.engzo.bell.business.common.AnimatorCallbackListener
import com.liulishuo.engzo.bell.business.common.NO_OP_CALLBACK
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class BellMCAResultProcess internal constructor(data: BellMCAData, val view: BellMCAView)
    : BaseProcess2<BellMCAData>(data) {
    private val bellData = data
    override val id: String = "BellMCAResultProcess_${bellData.activityId}"

    private fun showResultFeedback() {
        // The first wrong answer goes back for another attempt; after that the correct option is
        // shown (the others dimmed) and the process proceeds 1000 ms later.
        if (!view.isFinished()) {
            view.createCompleteAnimator().start()
            subscribeInterruptible(Completable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.main()), Action { startInterruptibly() })
        } else {
            view.finishActivity()
        }
    }

    override fun onBindProcess() {
        // Finishing with no selected option is treated as an illegal state.
        val chosenBellMCAOption = view.linkingItems.find { it.checked }
                ?: throw IllegalStateException("Illegal state")
        // The answer's checked flag marks the correct option, so a chosen option whose answer is
        // checked means the answer is right.
        val isRightAnswer = chosenBellMCAOption.answer.checked
        view.pausePlayback()
        view.logEvent("mca_end", mapOf("activity_id" to bellData.activityId,
                "right_wrong" to if (isRightAnswer) "1" else "0",
                "option_chosen" to (chosenBellMCAOption.index + 1).toString()))
        saveGeneralResult(isRightAnswer)
        subscribeInterruptible(Completable.complete(), Action {
            view.createShowResultAnimator().start()
            if(isRightAnswer) {
                // proceeds once both the animation and the audio have ended
                var done = false
                // Whichever of animation or audio ends first only sets the flag; the second one
                // proceeds.
                val innerEnd: () -> Unit = {
                    if (done) {
                        startInterruptibly()
                    } else {
                        done = true
                    }
                }
                startWithEnd(view.createCompleteAnimator(), "right", innerEnd)
                val t = view.getCouchPlayer().playCorrectEffect { innerEnd() }
                // The tag keeps the source returned by the audio helper alongside the player.
                view.getCouchPlayer().setTag(t)
            } else {
                // proceeds on the third call: the chosen option's shake, audio and animation
                var done = 1
                val innerEnd = {
                    when (done) {
                        3 -> showResultFeedback()
                        else -> done++
                    }
                }
                val errorAnimator = view.createHintAnimator()
                // The shake starts before audio and animation, and its end counts toward the
                // three.
                view.runWhenReady { innerEnd() }
                val t = view.getCouchPlayer().playWrongEffect { innerEnd() }
                view.getCouchPlayer().setTag(t)
                startWithEnd(errorAnimator, "error") { innerEnd() }
            }
        })
    }

    private fun startWithEnd(animator: Animator, name: String, onEnd: () -> Unit) {
        animator.addListener(AnimatorCallbackListener(animator, { _, _ -> onEnd() }, name, NO_OP_CALLBACK))
        animator.start()
    }

}
