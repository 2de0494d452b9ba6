/*
 * Shows the sentence completion score and ends the feedback stage once that display and the
 * feedback audio are both done. scoreAndShow is merged with the audio player's resume stream, or
 * with a single true when there is no player. The merged stream is delayed by a second, errors are
 * turned into completion, and runFeedbackDone runs on completion. The score property reads the
 * overall value of the local report.
 */
package com.liulishuo.lingodarwin.exercise.sc

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.sc.sentenceresult.SentenceResultItem
import java.util.concurrent.TimeUnit
import rx.Observable

class SentenceCompletionFeedbackAgent(private val lessonData: SentenceCompletionLessonData,
                                      private val resultItem: SentenceResultItem,
                                      activityConfig: ActivityConfig,
                                      private val feedbackEntity: AudioPlayerEntity?,
                                      private val chainAgent: ChainStage?)
    : ExerciseAgent<ScoreEntityResultData.LocalResult>(activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount) {

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.debug("SentenceCompletionFragment", "feedback")

        // The last argument is true only for a Correct result.
        resultItem.scoreAndShow(lessonData.text, result.value, true, result is AnswerResult.Correct<*>)
                .mergeWith(feedbackEntity?.observeResume() ?: Observable.just(true))
                .observeOn(Schedulers2.mainScheduler())
                .delay(1000, TimeUnit.MILLISECONDS)
                .toCompletable()
                .observeOn(Schedulers2.mainScheduler())
                .onErrorComplete()
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        runFeedbackDone()
                    }
                })
    }

    override val name: String = "sentenceCompletion_feedback_agent"

    override val score: Float
        get() = result.value.localReport?.overall() ?: 0F

    override fun createChainAgent(): ChainStage? = chainAgent
}
