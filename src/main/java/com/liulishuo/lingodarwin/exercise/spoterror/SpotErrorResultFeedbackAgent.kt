/*
 * Plays the result feedback for a spot-error answer once output has finished. An incorrect
 * selection goes to the entity's evaluateAnswers and a correct one to submitAnswers, and
 * runFeedbackDone is signalled only after that call completes. The retry, answered and coin counts
 * from the activity config go to the base class.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult.Correct
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult.Incorrect
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.spoterror.entity.SpotErrorEntity

internal class SpotErrorResultFeedbackAgent(private val entity: SpotErrorEntity,
                                            activityConfig: ActivityConfig,
                                            private val answerHolder: ChainStage?) : ExerciseAgent<Set<Int>>(activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount) {

    override val name = "spot_error_result_feedback_agent"

    override fun createChainAgent(): ChainStage? = answerHolder

    override fun onOutputFinished() {
        super.onOutputFinished()
        result.run {
            when (this) {
                is Incorrect -> entity.evaluateAnswers(value).subscribe(CallbackSubscriber {
                    // The labelled super call reaches the base class's runFeedbackDone from inside
                    // the callback lambda.
                    super@SpotErrorResultFeedbackAgent.runFeedbackDone()
                })
                is Correct -> entity.submitAnswers(value).subscribe(CallbackSubscriber {
                    super@SpotErrorResultFeedbackAgent.runFeedbackDone()
                })
                else -> Unit
            }
        }
    }

}
