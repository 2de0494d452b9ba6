package com.liulishuo.lingodarwin.exercise.base.entity

import android.os.Handler
import android.os.Looper
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
import com.liulishuo.lingodarwin.scorer.listener.InterruptibleScorerRecorderListener
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.scorer.model.toEngzoScorerSentence
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder
import rx.Observable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "EngzoScorerAreaEntity"

/** Sound effect ids of [SoundEffectManager]. */
private const val SOUND_START_RECORD = 3
private const val SOUND_STOP_RECORD = 4

/**
 * The answer area of a read-after-me item scored by the Engzo sentence scorer: the record control
 * and waveform ([recordView]), the start and stop sounds, and the recorder that feeds the scorer.
 * [startRecord] sets the scorer to [scorerData]'s sentence and records; a tap on the record control
 * while recording ends the recording (the stop-record callback is told first), and the scorer's
 * report, or what went wrong, comes back through the answer callback, on the main thread.
 */
class EngzoScorerAreaEntity(
    private val recordView: RecordView,
    private val soundEffectManager: SoundEffectManager,
    private val scorerRecorder: RecorderLocalScorer<EngzoScorerReport>,
    private val scorerData: EngzoScorerData
) : RecordEntity {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val recordListeners = CopyOnWriteArrayList<RecordEntity.RecordListener>()
    private var answerCallback: ((ScorerAnswer) -> Unit)? = null
    private var stopRecordCallback: (() -> Unit)? = null
    private var recording = false
    private var startedByGesture = false

    init {
        scorerRecorder.setCallback(RecorderCallback())
        recordView.recordControl.setOnStartRecordClickListener {
            if (recording) {
                stopRecordCallback?.invoke()
                stopRecord()
            } else {
                startedByGesture = true
                startRecord().subscribe({}, { ExerciseLogger.error(TAG, it, "start record failed") })
            }
        }
    }

    fun setAnswerCallback(callback: (ScorerAnswer) -> Unit) {
        answerCallback = callback
    }

    override fun addRecordListener(listener: RecordEntity.RecordListener) {
        recordListeners.add(listener)
    }

    /** Runs when the learner ends a recording by tapping the record control. */
    fun setStopRecordCallback(callback: () -> Unit) {
        stopRecordCallback = callback
    }

    /** Shows the record control and enables it; emits true once it is shown. */
    fun showRecordArea(): Observable<Boolean> = Observable.fromCallable {
        recordView.appear(AnimHelper.getSpringSystem(), true)
        recordView.enable()
        true
    }

    /**
     * Plays the start sound, sets the scorer to the sentence and starts recording; emits whether
     * the recorder started (false while the record permission is being asked, or when busy).
     */
    fun startRecord(): Observable<Boolean> =
        soundEffectManager.playAsCompletable(SOUND_START_RECORD)
            .onErrorComplete()
            .andThen(Observable.fromCallable {
                val builder = scorerRecorder.processor.builder
                if (builder is EngzoLingoScorerBuilder) {
                    scorerRecorder.processor.builder = builder.setSentence(scorerData.sentence.toEngzoScorerSentence())
                }
                recordView.startRecording()
                scorerRecorder.startRecording(recordFilePath()).first
            })

    private fun stopRecord() {
        if (scorerRecorder.stop()) {
            soundEffectManager.play(SOUND_STOP_RECORD)
        }
    }

    private fun recordFilePath(): String =
        File(recordView.recordView.context.cacheDir, "engzo_scorer_record.wav").absolutePath

    private fun answer(answer: ScorerAnswer) {
        ExerciseLogger.info(TAG, "answer: %s", answer)
        answerCallback?.invoke(answer)
    }

    /** The recorder calls from its own threads; everything here goes on to the main thread. */
    private inner class RecorderCallback : InterruptibleScorerRecorderListener {
        override fun onRecordStart() = onMain {
            recording = true
            val gesture = startedByGesture
            startedByGesture = false
            recordListeners.forEach { it.onRecordStart(gesture) }
        }

        override fun onRecordStop(throwable: Throwable?, recordResult: RecordResult) = onMain {
            recording = false
            recordView.stopRecording()
            recordListeners.forEach { it.onRecordStop(throwable, recordResult) }
        }

        override fun onProcessStop(throwable: Throwable?) = onMain {
            if (throwable == null) {
                recordView.showSuccess()
                answer(ScorerAnswer.Success(scorerRecorder.getReport()))
            } else {
                recordView.showFailure()
                answer(ScorerAnswer.Error(throwable))
            }
        }

        override fun onPermissionDenied() = onMain {
            recording = false
            answer(ScorerAnswer.Error(SecurityException("record permission denied")))
        }

        override fun onInterrupted() = onMain {
            if (recording) {
                scorerRecorder.cancel()
            }
        }

        override fun onCancel() = onMain {
            recording = false
            recordView.resetState()
            answer(ScorerAnswer.Cancel)
        }

        override fun onRecording(audioVolume: Float) = onMain {
            recordView.setVolumeLevel(audioVolume)
        }

        private fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
        }
    }
}
