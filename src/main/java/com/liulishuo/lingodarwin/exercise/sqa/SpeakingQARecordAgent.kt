/*
 * Links the recording-and-scoring entity to the exercise's answer flow. The init block installs a
 * record listener that drives the question view's sentence display and posts the finish status. It
 * also subscribes to scorer output so that only report results are submitted as answers, while
 * errors and cancellations are just logged. onResume subscribes to the player's pause stream when
 * the agent is still paused.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.BaseAudioScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.sqa.entity.SpeakingQAEntityView
import com.liulishuo.lingodarwin.scorer.model.RecordResult

internal class SpeakingQARecordAgent(
    scorerEntity: RecordScorerEntity,
    private val audioPlayerEntity: AudioPlayerEntity,
    private val presentEntity: SpeakingQAEntityView,
    soundEffectManager: SoundEffectManager?
) : LingoScorerAnswerAgent(scorerEntity, null, soundEffectManager) {

    override val name: String = "sqa_answer_agent"

    init {
        // Assigning the listener replaces any listener already set on the scorer entity.
        scorerEntity.listener = object : BaseAudioScorerAreaEntity.RecordListener {
            override fun onRecordWillStart(fromClick: Boolean) {
                // postFinishStatus(true) runs when this subscription starts, before the player's
                // resume stream completes, and the sentence is shown right after.
                audioPlayerEntity
                    .observeResume()
                    .toCompletable()
                    .doOnSubscribe {
                        postFinishStatus(true)
                    }.subscribe(ActionSubscriber())
                presentEntity.showSentence()
            }

            override fun onRecordStopped(error: Throwable?, result: RecordResult) {
                super.onRecordStopped(error, result)
                // Sentence blinking stops on both a normal stop and a cancel, so the view never
                // keeps blinking after recording ends.
                presentEntity.stopSentenceBlink()
            }

            override fun onCancel() {
                super.onCancel()
                presentEntity.stopSentenceBlink()
            }

            override fun onProcessStopped(error: Throwable?) {
                super.onProcessStopped(error)
                // The finish status is posted even when processing stopped with an error.
                postFinishStatus(true)
            }
        }
        scorerEntity.subscribe { scorerAnswer ->
            when (scorerAnswer) {
                is RecordResult2.ReportResult -> super.submitAnswer(scorerAnswer)
                is RecordResult2.ErrorResult -> ExerciseLogger.e("SpeakingQAFragment", scorerAnswer.throwable, "录音错误")
                is RecordResult2.EmptyResult -> Unit.apply {
                    ExerciseLogger.d("SpeakingQAFragment", "取消录音")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs only when the agent is still paused after the base resume, and errors from the
        // pause stream are just logged.
        if (isPaused()) {
            audioPlayerEntity.observePause().subscribeWithLog()
        }
    }
}
