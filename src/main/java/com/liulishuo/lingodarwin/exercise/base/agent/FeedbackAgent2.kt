/*
 * Gives right or wrong feedback after an answer, then hands control to a fixed next stage. When
 * output finishes, the type of the result picks the transition. An Incorrect result runs
 * onBeforeScoreFeedback and then entity.observeExit. A Correct result runs onBeforeAnswerFeedback
 * and then entity.observeEnter. Each value the transition emits goes to onRightAnswer or
 * onWrongAnswer, completion calls runFeedbackDone, and createChainAgent returns the nextAgent
 * given to the constructor.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig

open class FeedbackAgent2<T>(
    private val entity: Transition2<T>,
    activityConfig: ActivityConfig,
    private val soundEffectManager: SoundEffectManager,
    private val nextAgent: ChainStage?
) :
    ExerciseAgent<T>(
        activityConfig.retryCount,
        activityConfig.answeredCount,
        activityConfig.coinCount, false
    ) {

    override val name: String = "mutil_feedback_agent"

    open fun onBeforeScoreFeedback() {}
    open fun onBeforeAnswerFeedback() {}
    override fun onOutputFinished() {
        super.onOutputFinished()
        // A result that is neither Incorrect nor Correct subscribes to nothing, so runFeedbackDone
        // is not reached from here for it.
        val output = result
        if (output is AnswerResult.Incorrect<*>) {
            onBeforeScoreFeedback()
            entity
                .observeExit(result.value)
                .subscribe(object : BaseSubscriber<Any?>() {
                    override fun onNext(`object`: Any?) {
                        // Only true goes to onRightAnswer. Both false and null go to
                        // onWrongAnswer.
                        handleResult(`object` as Boolean?)
                    }

                    fun handleResult(`object`: Boolean?) {
                        super.onNext(`object`)
                        if (`object` == true) {
                            onRightAnswer()
                        } else {
                            onWrongAnswer()
                        }
                    }

                    // runFeedbackDone waits for the transition to complete, so feedback ends after
                    // every emitted value has been handled, not after the first one.
                    override fun onCompleted() {
                        super.onCompleted()
                        runFeedbackDone()
                    }
                })
        } else if (output is AnswerResult.Correct<*>) {
            onBeforeAnswerFeedback()
            entity
                .observeEnter(result.value)
                .subscribe(object : BaseSubscriber<Any?>() {
                    override fun onNext(`object`: Any?) {
                        handleResult(`object` as Boolean?)
                    }

                    fun handleResult(`object`: Boolean?) {
                        super.onNext(`object`)
                        if (`object` == true) {
                            onRightAnswer()
                        } else {
                            onWrongAnswer()
                        }
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        runFeedbackDone()
                    }
                })
        }
    }

    /**
     * Runs once for each non-true value the transition emits. An override replaces both the sound
     * and the log unless it calls super.
     */
    open fun onWrongAnswer() {
        soundEffectManager.play(2)
        AppLog.d("MutilFeedbackAgent", "wrong")
    }

    open fun onRightAnswer() {
        soundEffectManager.play(1)
        AppLog.d("MutilFeedbackAgent", "right")
    }

    override fun createChainAgent(): ChainStage? {
        return nextAgent
    }
}
