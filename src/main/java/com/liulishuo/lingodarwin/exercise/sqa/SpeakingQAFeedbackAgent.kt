/*
 * Shows the scored answer to the learner and then reports that feedback is finished.
 * onOutputFinished merges the entity's result display with the audio player's resume signal and
 * subscribes only after 500 ms. Completion is then held back a further 1500 ms, all on the main
 * thread, before runFeedbackDone is called. score reads the overall value from the Telis report
 * held in the local result.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.sqa.entity.SpeakingQAEntityView
import java.util.concurrent.TimeUnit

internal class SpeakingQAFeedbackAgent(
    private val speakingQAEntity: SpeakingQAEntityView,
    activityConfig: ActivityConfig,
    private val audioPlayerEntity: AudioPlayerEntity,
    private val agentChain: ChainStage?
) : ExerciseAgent<ScoreEntityResultData>(
        activityConfig.retryCount,
        activityConfig.answeredCount,
        activityConfig.coinCount) {

    override val name: String = "sqa_feedback_agent"

    /**
     * Returns the chain stage passed to the constructor unchanged, which may be null.
     */
    override fun createChainAgent(): ChainStage? = agentChain

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.i("SpeakingQAFragment", "feedback")
        // The view gets the result payload and a flag that is true only for AnswerResult.Correct.
        // Because merge waits for both sources, completion arrives at least 2000 ms after this
        // call: 500 ms before subscribing plus 1500 ms of delay.
        speakingQAEntity.showResult(
                result.value,
                result is AnswerResult.Correct<*>
        ).mergeWith(audioPlayerEntity.observeResume())
                .observeOn(Schedulers2.mainThread())
                .delay(
                        1500L,
                        TimeUnit.MILLISECONDS,
                        Schedulers2.mainThread())
                .delaySubscription(
                        500L,
                        TimeUnit.MILLISECONDS,
                        Schedulers2.mainThread())
                .toCompletable()
                .observeOn(Schedulers2.mainThread())
                .onErrorComplete()
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        // onErrorComplete turns any error from the display or the player into
                        // completion, so this call runs on the main thread whether or not the
                        // streams fail.
                        runFeedbackDone()
                    }
                })
    }

    override val score: Float
        get() {
        // Requires the result to wrap a LocalResult whose report is a TelisScoreReport, as
        // SpeakingQAOutputAgent.evaluate builds for report answers.
        val data = result.value as ScoreEntityResultData.LocalResult
        return (data.localReport as TelisScoreReport).overall()
    }
}
