package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.AnimationUtils2
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playWrongEffect
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import java.util.concurrent.TimeUnit

class BellMCAResultProcess internal constructor(data: BellMCAData, val view: BellMCAView)
    : BaseProcess2<BellMCAData>(data) {
    private val bellData = data
    override val id: String = "BellMCAResultProcess_${bellData.activityId}"

    private fun showResultFeedback() {
        // Keeps only the checked option visible, which is the correct one, and proceeds 1000 ms
        // later.
        if (!view.isAnswered()) {
            view.options.forEach { it.reset() }
            //hide not chosen options
            val notChosenOption = view.options.filter { !it.getOptionView().checked }
            notChosenOption.forEach { it.hideOption() }
            //correct answer color change
            view.options.find { it.getOptionView().checked }?.apply {
                getOptionText().setTextColor(defaultTextColor)
            }
            subscribeAction({ proceedAfterResult() }, 1000L, TimeUnit.MILLISECONDS)
        } else {
            view.showFinalView()
            view.finishActivity()
        }
    }

    override fun onBindProcess() {
        // Finishing with no selected option is treated as an illegal state.
        val chosenBellMCAOption = view.options.find { it.isSelected() }
                ?: throw IllegalStateException("Illegal state")
        // The checked flag marks the correct option, so a checked selection means the answer is
        // right.
        val isRightAnswer = chosenBellMCAOption.optionView.checked
        view.disableOptions()
        view.hideTimer()
        view.trackEvent("mca_end", mapOf("activity_id" to bellData.activityId,
                "right_wrong" to if (isRightAnswer) "1" else "0",
                "option_chosen" to (chosenBellMCAOption.index + 1).toString()))
        setResult(isRightAnswer)
        subscribeAction({
            view.resultAnimator.start()
            view.showResultView()
            if(isRightAnswer) {
                // proceeds once both the animation and the audio have ended
                var done = false
                // Whichever of animation or audio ends first only sets the flag; the second one
                // proceeds.
                val innerEnd: () -> Unit = {
                    if (done) {
                        proceedAfterResult()
                    } else {
                        done = true
                    }
                }
                AnimationUtils2.compactStart(view.rightFeedbackAnimator,
                        innerEnd, name = "right")
                val t = view.getCouchPlayer().playCorrectEffect { innerEnd() }
                // The tag keeps the source returned by the audio helper alongside the player.
                view.getCouchPlayer().setTag(t)
            } else {
                // proceeds on the third call: finish callback, audio and animation
                var done = 1
                val innerEnd = {
                    when (done) {
                        3 -> showResultFeedback()
                        else -> done++
                    }
                }
                val errorAnimator = view.errorFeedbackAnimator
                // The finish callback is registered before audio and animation start, so its call
                // counts toward the three.
                view.setFinishCallback { innerEnd() }
                val t = view.getCouchPlayer().playWrongEffect { innerEnd() }
                view.getCouchPlayer().setTag(t)
                AnimationUtils2.compactStart(errorAnimator, innerEnd, name = "error")
            }
        })
    }

}
