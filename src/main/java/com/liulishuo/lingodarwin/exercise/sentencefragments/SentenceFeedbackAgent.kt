/*
 * Gives right-or-wrong feedback for this exercise and, on a wrong answer, decides whether the
 * student may submit again before the base FeedbackAgent continues.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.sentencefragments.entity.SentenceFragmentsPresenter

class SentenceFeedbackAgent(
    private val entity3: SentenceFragmentsPresenter,
    private val activityConfig: ActivityConfig,
    soundEffectManager: SoundEffectManager,
    stage: ChainStage?
) :
    FeedbackAgent<Boolean>(entity3, activityConfig, soundEffectManager, stage) {

    override val name: String = "sentence_result_feedback_agent"

    /**
     * Both branches end in super.onAnswerStarted(). The submit state is changed before it runs.
     */
    override fun onAnswerStarted() {
        if (activityConfig.hasRightOrWrongFeedback) {
            // With feedback on and an Incorrect result, submit is enabled only when neither
            // needActivityTips nor shouldTR is set. For example, needActivityTips true disables
            // submit, while a Correct result leaves it as it was.
            if (result is AnswerResult.Incorrect<*>) {
                entity3.setSubmitEnabled(!activityConfig.needActivityTips && !activityConfig.shouldTR)
            }
            super.onAnswerStarted()
        } else {
            super.onAnswerStarted()
        }
    }
}
