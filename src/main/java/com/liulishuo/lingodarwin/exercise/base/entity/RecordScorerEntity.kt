/*
 * Turns recorder callbacks from the base audio scorer into RecordResult2 answers sent through
 * answerCallback, and sets the scorer's exercise before each recording. Errors become ErrorResult
 * and cancellation becomes EmptyResult. A compressed upload becomes a ReportResult with the
 * recorder's report. A file processed without scoring gets a generated report and empty storage
 * instead. A null scorerData turns auto start off, skips scorer setup and yields null metadata and
 * model paths.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
import com.liulishuo.lingodarwin.scorer.ScorerLog
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingoscorer.TelisLingoScorerBuilder
import rx.Observable

open class RecordScorerEntity(private val scorerData: TelisScorerData?, scoreTextProvider: BaseAudioScorerAreaEntity.ScoreTextProvider?,
                              view: RecordView, private val scorerRecorder: RecorderLocalScorer<*>,
                              spring: SpringSystem,
                              soundEffectManager: SoundEffectManager, eventHandler: EventHandler?,
                              private val generateZeroReport: () -> LocalScorerReport)
    : BaseAudioScorerAreaEntity<RecordResult2>(scorerRecorder, scorerData?.autoStart
        ?: false, view, scoreTextProvider, spring, soundEffectManager, eventHandler) {

    override fun onRecordError(e: Throwable) {
        answerCallback?.invoke(RecordResult2.ErrorResult(e))
    }

    override fun onAudioCompressed(url: String?, storage: AudioStorage) {
        // The report is read from scorerRecorder when compression finishes, and a null url is
        // passed through unchanged.
        answerCallback?.invoke(RecordResult2.ReportResult(scorerData?.metaData, scorerRecorder.getReport(), url, storage))
    }

    override fun onCancelled() {
        answerCallback?.invoke(RecordResult2.EmptyResult())
    }

    override fun processRecordedFile(localFile: String?) {
        // The metadata is null and the storage is AudioStorage.empty(), so this answer differs
        // from a scored one in those fields and in its generated report.
        answerCallback?.invoke(RecordResult2.ReportResult(null, generateZeroReport(), localFile, AudioStorage.empty()))
    }

    // Hands the meta data (and the model path, if any) to the Telis scorer builder.
    override fun onStartRecording() {
        // Without scorerData the builder keeps whatever exercise it already had.
        val data = this.scorerData ?: return
        val processor = scorerRecorder.processor
        val builder = processor.builder
        // Only a TelisLingoScorerBuilder receives the exercise, and other builder types are left
        // untouched.
        if (builder is TelisLingoScorerBuilder) {
            val exercise: TelisLingoScorerBuilder.Exercise
            if (data.scoreModelPath != null) {
                ScorerLog.logInfo("TelisScorerAreaEntity", ".c 打分")
                exercise = TelisLingoScorerBuilder.Exercise(data.metaData.toJsonStr(), data.scoreModelPath)
            } else {
                ScorerLog.logInfo("TelisScorerAreaEntity", "非 .c 打分")
                exercise = TelisLingoScorerBuilder.Exercise(data.metaData.toJsonStr())
            }

            // The result of setExercise is assigned back to the processor, so the change holds
            // even if setExercise returns a new builder.
            processor.builder = builder.setExercise(exercise)
        }
    }

    override fun observeLoading(): Observable<Boolean> {
        return super.observeLoading()
                .doOnCompleted { enableRecorderView() }
    }

    override fun observeEmpty(): Observable<Boolean> {
        return super.observeEmpty()
                .doOnCompleted { disableRecorderView() }
    }

    override fun getScoreMetaData(): String {
        return StringBuilder().apply {
            // When both model fields are null, the result reads "<meta
            // json>,scoreModelPath:null,scoreModelRemoteUrl:null". A null scorerData puts the
            // fallback text in place of the JSON.
            append((scorerData?.metaData?.toJsonStr() ?: "meta data is null"))
            append(',')
            append("scoreModelPath:")
            append(scorerData?.scoreModelPath)
            append(',')
            append("scoreModelRemoteUrl:")
            append(scorerData?.scoreModelRemoteUrl)
        }.toString()
    }

    override fun getScoreFilePath(): String? {
        return scorerData?.scoreModelPath
    }

    override fun getRemoteScoreUrl(): String? {
        return scorerData?.scoreModelRemoteUrl
    }
}
