/*
 * Shows feedback for an evaluated speaking-link answer once output finishes. The stems from the
 * SpeakingLinkResult are displayed as correct or wrong on the SpeakingLinkView, and
 * runFeedbackDone is called when that display completes. Retry, answered and coin counts come from
 * the config, and the chain stage is the one passed in, which may be null.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import rx.Completable

class SpeakingLinkFeedbackAgent(
    private val stemsEntity: SpeakingLinkView,
    config: ActivityConfig,
    private val chainAgent: ChainStage?
) : ExerciseAgent<SpeakingLinkResult>(
    config.retryCount,
    config.answeredCount,
    config.coinCount
) {

    override fun createChainAgent(): ChainStage? {
        return chainAgent
    }

    override val name = "speaking_link_feedback_agent"

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.debug("SpeakingLinkFragment", "feedback")

        // Any result other than Correct or Incorrect completes at once, so runFeedbackDone is
        // still reached.
        val completable = when (result) {
            is AnswerResult.Correct<*> -> {
                stemsEntity.showCorrectStems(result.value.stems).toCompletable()
            }
            is AnswerResult.Incorrect<*> -> {
                stemsEntity.showWrongStems(result.value.stems).toCompletable()
            }
            else -> {
                Completable.complete()
            }
        }

        // Feedback is reported done only from onCompleted, after the stem display's completable
        // finishes.
        completable.subscribe(object : ActionSubscriber() {
            override fun onCompleted() {
                super.onCompleted()
                runFeedbackDone()
            }
        })
    }

}
