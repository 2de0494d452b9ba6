/*
 * Shows the graded dictation result once output finishes, then signals that feedback is done.
 * Resuming the sentence audio, stopping it and showing the right or wrong result run together.
 * After all three finish, the feedback entity is paused, and only then is runFeedbackDone called.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.FeedbackEntity
import com.liulishuo.lingodarwin.exercise.base.entity.view.TextResultFeedbackView
import rx.Completable

class DictationAnswerResultFeedbackAgent(
        activityConfig: ActivityConfig,
        private val entity: FeedbackEntity,
        private val sentenceAudioEntity: AudioPlayerEntity,
        private val chainContext: ChainStage?
) : ExerciseAgent<List<TextResultFeedbackView.ResultItem>>(activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount) {

    override fun createChainAgent(): ChainStage? = chainContext
    override val name: String
        get() = "dictation_answer_result_feedback_agent"

    override fun onOutputFinished() {
        super.onOutputFinished()
        // Copied into a local val so the when below can smart-cast it to Correct or Incorrect.
        val result = this.result
        // mergeDelayError subscribes to all three at once and holds back any error until every one
        // has ended, so one failure does not cut short the others. A result that is neither
        // Correct nor Incorrect shows nothing and completes at once.
        Completable.mergeDelayError(
                sentenceAudioEntity.observeResume().toCompletable(),
                sentenceAudioEntity.stopAsync(),
                when (result) {
                    is AnswerResult.Correct<*> -> entity.showRightResult(result.value).toCompletable()
                    is AnswerResult.Incorrect<*> -> entity.showWrongResult(result.value).toCompletable()
                    else -> Completable.complete()
                })
                .andThen(entity.observePause().toCompletable())
                .subscribe(object : ActionSubscriber() {
                    // Runs only on normal completion; an error from any step means runFeedbackDone
                    // is not called here.
                    override fun onCompleted() {
                        runFeedbackDone()
                    }
                })
    }
}
