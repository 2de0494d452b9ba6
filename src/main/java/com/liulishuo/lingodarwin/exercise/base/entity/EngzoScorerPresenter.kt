/*
 * Connects a record view to a local Engzo scorer and reports each recording outcome as a
 * PlaybackResult. The base class gets the data's autoStart, or false when the data is null. Before
 * recording, the current sentence is pushed into the scorer's builder. After recording, errors,
 * compressed audio, cancellations and raw files each produce their own result type.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.brick.util.FileUtil
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.toEngzoScorerSentence
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder
import rx.Observable

open class EngzoScorerPresenter(
    recordView: RecordView,
    soundEffectManager: SoundEffectManager,
    private val scorerRecorder: RecorderLocalScorer<EngzoScorerReport>,
    scorerData: EngzoScorerData?,
    questionResultHandler: EventHandler? = null,
    scoreTextProvider: BaseAudioScorerAreaEntity.ScoreTextProvider? = RecordPathProvider())
    : BaseAudioScorerAreaEntity<PlaybackResult>(
        scorerRecorder, scorerData?.autoStart ?: false, recordView, scoreTextProvider, AnimHelper.unsafeGetSpringSystem(), soundEffectManager, questionResultHandler) {

    /**
     * A non-null value also copies its autoStart into the base class. Setting null keeps the
     * previous autoStart.
     */
    var scorerData = scorerData
        set(value) {
            field = value
            value?.let {
                autoStart = it.autoStart
            }
        }

    /**
     * Every outcome goes through answerCallback. If no callback is set, the result is dropped.
     */
    override fun onRecordError(throwable: Throwable) {
        answerCallback?.invoke(PlaybackResult.Error(throwable))
    }

    override fun onAudioCompressed(audioPath: String?, audioStorage: AudioStorage) {
        answerCallback?.invoke(PlaybackResult.Report(scorerRecorder.getReport(), audioPath, audioStorage))
    }

    override fun onCancelled() {
        answerCallback?.invoke(PlaybackResult.EmptyState())
    }

    override fun processRecordedFile(audioPath: String?) {
        // Unlike onAudioCompressed, this sends an empty report and empty storage instead of the
        // scorer's report.
        answerCallback?.invoke(PlaybackResult.Report(EngzoScorerReport(), audioPath, AudioStorage.empty()))
    }

    // Hands the current sentence to the Engzo scorer builder before scoring.
    override fun onStartRecording() {
        val processor = scorerRecorder.processor
        val builder = processor.builder
        // Builders other than the Engzo one are left unchanged. The returned builder is stored
        // back so the processor uses the one holding the sentence.
        if (builder is EngzoLingoScorerBuilder) {
            val builder2 = builder.setSentence(scorerData?.sentence?.toEngzoScorerSentence())
            processor.builder = builder2
        }
    }

    /**
     * The recorder view is enabled only after the base loading sequence completes. It is disabled
     * only after the base empty sequence completes.
     */
    override fun observeLoading(): Observable<Boolean> = super.observeLoading().doOnCompleted { enableRecorderView() }

    override fun observeEmpty(): Observable<Boolean> = super.observeEmpty().doOnCompleted { disableRecorderView() }

    override fun getScoreMetaData(): String {
        val path = scorerData?.sentence?.scoreModelPath
        // If the model path is null or empty, both the size and the md5 fields become the literal
        // text "local path is null,".
        val modelSize: String = if (path.isNullOrEmpty()) {
            "local path is null,"
        } else {
            "${FileUtil.getFileSize(path)}"
        }

        val md5: String = if (path.isNullOrEmpty()) {
            "local path is null,"
        } else {
            "${FileNameEncoder.getFileMd5(path)}"
        }
        return StringBuilder()
                .append("spokenText:${scorerData?.sentence?.spokenText},")
                .append("text:${scorerData?.sentence?.text},")
                .append("scoreModelPath:$path,")
                .append("scoreModelSize:$modelSize,")
                .append("scoreModelUrl:${scorerData?.sentence?.scoreModelRemoteUrl},")
                .append("score model md5:$md5")
                .toString()
    }

    override fun getScoreFilePath(): String? = scorerData?.sentence?.scoreModelPath

    override fun getRemoteScoreUrl(): String? = scorerData?.sentence?.scoreModelRemoteUrl
}
