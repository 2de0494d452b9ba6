package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.RecordAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayer
import com.liulishuo.lingodarwin.exercise.base.entity.RecordEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerAnswer
import com.liulishuo.lingodarwin.exercise.sqa.entity.SpeakingQAPresentEntity
import com.liulishuo.lingodarwin.scorer.model.RecordResult

internal class SpeakingQARecordAgent(
    scorerEntity: RecordScorerEntity,
    private val audioPlayerEntity: AudioPlayer,
    private val presentEntity: SpeakingQAPresentEntity,
    soundEffectManager: SoundEffectManager?
) : RecordAgent(scorerEntity, null, soundEffectManager) {

    override val name: String = "sqa_answer_agent"

    init {
        scorerEntity.recordListener = object : RecordEntity.RecordListener {
            override fun onRecordStart(cancelable: Boolean) {
                // Subscribing to playback flags recording before the completable runs, so the
                // recording state is set as soon as the record starts, not when playback ends.
                audioPlayerEntity
                    .playbackObservable()
                    .toCompletable()
                    .doOnSubscribe {
                        updateRecording(true)
                    }.subscribe(ActionSubscriber())
                presentEntity.showRecordingStart()
            }

            override fun onRecordFinished(exception: Throwable?, result: RecordResult) {
                super.onRecordFinished(exception, result)
                presentEntity.showRecordingEnd()
            }

            override fun onCancel() {
                super.onCancel()
                presentEntity.showRecordingEnd()
            }

            // Answering is enabled only once recording has finished, so no answer can be submitted
            // mid-recording.
            override fun onRecordingChanged(finished: Boolean) {
                super.onRecordingChanged(finished)
                updateAnswerEnabled(finished)
            }
        }
        // Only a report reaches onAnswered. Errors and empty results are only logged, so a failed
        // or cancelled recording never advances the exercise.
        scorerEntity.answerHandler = { scorerAnswer ->
            when (scorerAnswer) {
                is TelisScorerAnswer.Report -> super.onAnswered(scorerAnswer)
                is TelisScorerAnswer.ErrorResult -> ExerciseLogger.e("SpeakingQAFragment", scorerAnswer.throwable, "录音错误")
                is TelisScorerAnswer.EmptyResult -> Unit.apply {
                    ExerciseLogger.d("SpeakingQAFragment", "取消录音")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback is observed again on resume only while recording is enabled.
        if (isRecordEnabled) {
            audioPlayerEntity.observePlayback().subscribeWithLog()
        }
    }
}
