package com.liulishuo.lingodarwin.exercise.sequence

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.FeedbackAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView
import rx.Completable

class TextSequenceFeedbackAgent(private val entity: TextSequenceView,
                                private val activityConfig: ActivityConfig,
                                soundEffectManager: SoundEffectManager,
                                chainStage: ChainStage?
): FeedbackAgent<List<String>>(entity, activityConfig, soundEffectManager, chainStage) {
    override val name: String = "text_sequence_feedback_agent"

    override fun feedback() {
        ExerciseLogger.d("TextSequenceFragment", "feedback result: %s", answerResult())
        if (activityConfig.hasRightOrWrongFeedback) {
            if (answerResult() is AnswerResult.Incorrect<*>) {
                // true only when the last retry failed and neither TR nor tips follow
                entity.setAnswered(!((errorCount() != activityConfig.retryCount) || activityConfig.shouldTR || activityConfig.needActivityTips))
            }
            super.feedback()
        } else {
            // Without right/wrong feedback, completion waits until the dragged items have been
            // reset.
            entity.waitForDragReset().subscribe {
                super.completeFeedback()
            }
        }
    }

    /**
     * No sound is played for a correct answer.
     */
    override fun playRightSound(): Completable {
        return Completable.complete()
    }

    override fun isRightOrWrongFeedbackEnabled(): Boolean {
        return activityConfig.hasRightOrWrongFeedback
    }
}
