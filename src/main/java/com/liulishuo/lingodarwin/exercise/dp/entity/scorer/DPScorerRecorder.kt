/*
 * Records audio through a LingoRecorder that always carries an Opus processor and, after setup,
 * one local scorer processor registered under a string key. applyEngzoData or applyTelisData picks
 * the scoring mode, registers that scorer's processor, removes the other one and loads the
 * exercise into the scorer's builder. getReport then reads from the scorer that matches the
 * current mode. Output, session id and error callbacks are all passed to the Opus processor, not
 * to the scorers. The mode-specific apply call has to come before recording, or no scorer
 * processor is attached.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity.scorer

import android.content.Context
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.base.util.ScorerFactory
import com.liulishuo.lingodarwin.scorer.control.ScorerReportProvider
import com.liulishuo.lingodarwin.scorer.recorder.RecorderLocalScorer
import com.liulishuo.lingodarwin.scorer.recorder.RecorderScorer
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingodarwin.scorer.model.toEngzoScorerSentence
import com.liulishuo.lingodarwin.scorer.processor.OpusProcessor
import com.liulishuo.lingodarwin.scorer.util.JsonUtil
import com.liulishuo.lingodarwin.scorer.util.RecorderProvider
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder
import com.liulishuo.lingoscorer.TelisLingoScorerBuilder

class DPScorerRecorder(
        context: Context,
        requester: AudioRecorder,
        lingoRecorder: LingoRecorder = RecorderProvider.createRecorder()
) : RecorderScorer(lingoRecorder, requester), ScorerReportProvider<LocalScorerReport> {

    /**
     * Chooses which local scorer getReport reads from.
     */
    enum class RecorderType {
        ENGZO, TELIS
    }

    /**
     * Uses the recorder's own sample rate and channel count, so the encoder matches the captured
     * audio.
     */
    private var opusProcessor = OpusProcessor(
            lingoRecorder.recorderProperty.sampleRate,
            lingoRecorder.recorderProperty.channels,
            32000
    )

    /**
     * Starts as ENGZO, so getReport reads the Engzo scorer if no apply method has run.
     */
    private var recorderType: RecorderType = RecorderType.ENGZO

    /**
     * Both scorers are built up front, and each turns the scorer's raw JSON output into its own
     * report type.
     */
    private val telisScorer = RecorderLocalScorer<TelisScoreReport>(
            ScorerFactory.createScorer(context) { JsonUtil.fromJson<TelisScoreReport>(it) },
            requester
    )

    private val engzoScorer =
            RecorderLocalScorer<EngzoScorerReport>(
                    ScorerFactory.createEngzoScorer(context) { ScorerReportUtil.parseReport(it) },
                    requester
            )

    /**
     * Only the Opus processor is attached here, and it stays for the recorder's whole life. Scorer
     * processors are added later by the apply methods.
     */
    init {
        recorder.put("id_opus_processor", opusProcessor)
    }

    /**
     * Changes only which report is read. It does not add or remove any processor on the recorder.
     */
    fun setRecorderType(type: RecorderType) {
        recorderType = type
    }

    /**
     * The when covers every enum value, so some delegate is always returned.
     */
    private fun scoreRecorderDelegate(): RecorderLocalScorer<out LocalScorerReport> {
        val recorderDelegate = when (recorderType) {
            RecorderType.ENGZO -> engzoScorer
            RecorderType.TELIS -> telisScorer
        }
        ExerciseLogger.log("DPScorerRecorder", "scoreRecorderDelegate is $recorderType")
        return recorderDelegate
    }

    override fun getReport(): LocalScorerReport {
        return scoreRecorderDelegate().getReport()
    }

    override fun setOnOutput(callback: () -> String) {
        opusProcessor.setOutputCallback(callback)
    }

    /**
     * The session id comes from the Opus processor, not from either scorer.
     */
    override fun getSessionId(): String = opusProcessor.getSessionId()

    override fun setErrorHandler(handler: (Throwable) -> Unit) {
        opusProcessor.setOnError(handler)
    }

    /**
     * Switching to Engzo drops any Telis processor, so at most one scorer processes a recording.
     */
    fun applyEngzoData(data: EngzoScorerData) {
        recorderType = RecorderType.ENGZO
        recorder.put(
                "id_local_engzo_processor",
                engzoScorer.processor
        )
        recorder.remove("id_local_telis_processor")
        (scoreRecorderDelegate().processor.builder as? EngzoLingoScorerBuilder)?.apply {
            this.setSentence(data.sentence.toEngzoScorerSentence())
        }
    }

    /**
     * The mirror of applyEngzoData: registers Telis and removes Engzo.
     */
    fun applyTelisData(data: TelisScorerData) {
        recorderType = RecorderType.TELIS
        recorder.put(
                "id_local_telis_processor",
                telisScorer.processor
        )
        recorder.remove("id_local_engzo_processor")
        (scoreRecorderDelegate().processor.builder as? TelisLingoScorerBuilder)?.apply {
            val exercise = data.metaData
            // The exercise metadata goes to the Telis builder as a JSON string, together with the
            // scoring model path.
            this.setExercise(TelisLingoScorerBuilder.Exercise(exercise.toJsonStr(), data.scoreModelPath))
        }
    }
}
