/*
 * Drives the record-and-score area of a dialogue practice exercise on top of
 * BaseAudioScorerAreaEntity. Callers set the score data, audio id and current stem. setScoreData
 * picks the recorder type and tip text, onStartRecording hands the matching data to the recorder,
 * and each recording callback turns its outcome into a ScorerResult tagged with the current audio
 * id and passed to answerCallback. Compressed audio is not uploaded right away: uploadAudio stores
 * one entry per stem, and an ON_DESTROY observer sends them all through the base upload. For
 * sentence stems with a Telis report, onAudioCompressed also writes highlighted feedback text and
 * a TTS url onto the stem.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity.scorer

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.joinScoredWords
import com.liulishuo.lingodarwin.exercise.base.data.convertToFeedbackWordsWithSC
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.BaseAudioScorerAreaEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordPathProvider
import com.liulishuo.lingodarwin.exercise.base.entity.Outcomes as ScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerData
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordView
import com.liulishuo.lingodarwin.exercise.base.util.TtsCachePaths
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeORStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeSCStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeStem
import com.liulishuo.lingodarwin.exercise.dp.entity.StemAdapter
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Observable

/**
 * By default scorerRecorder is a DPScorerRecorder over a new AudioRecorder. The same instance goes
 * to the base class and is used here to switch the recorder type and read reports.
 */
internal class DPScorerAreaEntity(
    context: Context,
    lifecycle: Lifecycle,
    private val recordView: RecordView,
    private val stemAdapter: StemAdapter,
    soundEffectManager: SoundEffectManager,
    eventHandler: EventHandler? = null,
    private val scorerRecorder: DPScorerRecorder = DPScorerRecorder(
        context,
        AudioRecorder(context)
    )
) : BaseAudioScorerAreaEntity<ScorerResult>(
    scorerRecorder,
    false,
    recordView,
    RecordPathProvider(),
    AnimHelper.unsafeGetSpringSystem(),
    soundEffectManager,
    eventHandler
) {
    /**
     * Null, or any Outcomes type other than Telis or Engzo data, has these effects:
     * processRecordedFile reports Idle, getScoreMetaData returns a fixed text, and the path and
     * url getters return null.
     */
    private var scoreData: ScorerData? = null
    /**
     * Read when audio is compressed and when uploadAudio stores an entry. While it is null, both
     * the TTS step and the stored upload are skipped.
     */
    private var currentStem: DialoguePracticeStem? = null
    /**
     * Keyed by stem, holding compression file path, fingerprint and upload key in that order, as
     * uploadPendingFiles passes them to the base uploadAudio.
     */
    private val pendingUploads = mutableMapOf<DialoguePracticeStem, Triple<String, String, String>>()
    /**
     * Copied onto every ScorerResult built here. For sentence stems it also forms the TTS cache
     * url, so a null id skips that step.
     */
    private var audioId: String? = null

    init {
        // The lifecycle holds this observer, and through it this entity, until it drops it. On
        // destroy every stored upload is sent in one pass.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun tryUploadTmpAudioFiles() {
                uploadPendingFiles()
            }
        })
    }

    /**
     * Storing null or another Outcomes subtype changes neither the tip text nor the recorder type,
     * which keep whatever the last Telis or Engzo data set.
     */
    fun setScoreData(scoreData: ScorerData?) {
        this.scoreData = scoreData
        when (scoreData) {
            is TelisScorerData -> {
                recordView.setRecordTipText(R.string.speaking_qa_recorder_tip)
                scorerRecorder.setRecorderType(DPScorerRecorder.RecorderType.TELIS)
            }
            is EngzoScorerData -> {
                recordView.setRecordTipText(R.string.or_recorder_tip)
                scorerRecorder.setRecorderType(DPScorerRecorder.RecorderType.ENGZO)
            }
        }
    }

    fun setAudioId(audioId: String?) {
        this.audioId = audioId
    }

    fun setCurrentStem(currentStem: DialoguePracticeStem?) {
        this.currentStem = currentStem
    }

    /**
     * A recording failure is passed on as an Error result instead of being thrown.
     */
    override fun onRecordError(throwable: Throwable) {
        answerCallback?.invoke(ScorerResult.Error(throwable).apply { audioId = this@DPScorerAreaEntity.audioId })
    }

    /**
     * Reads the recorder's report at compression time and bundles it with the compressed audio
     * storage and the current score data.
     */
    override fun onAudioCompressed(audioPath: String?, audioStorage: AudioStorage) {
        val result = ScorerResult.Report(
            scorerRecorder.getReport(),
            audioStorage,
            scoreData
        ).apply { audioId = this@DPScorerAreaEntity.audioId }
        currentStem?.let {
            if (it is DialoguePracticeSCStem) {
                // A non-Telis report or a missing audio id on a sentence stem leaves the block
                // early, so the result is delivered without feedback text or a TTS url.
                if (result.scoreReport !is TelisScoreReport || audioId == null) {
                    return@let
                }
                val wordScores = result.scoreReport.convertToFeedbackWordsWithSC()
                val scorerText = wordScores.joinToString(separator = " ") {
                    if (it.prompt.isBlank()) it.word else it.prompt
                }
                ExerciseLogger.d("DPScorerAreaEntity", "sc tts scorer id: $audioId, scorer text: $scorerText")
                // The scored-word markup is parsed as legacy-mode HTML, so the stem gets styled
                // text rather than raw tags.
                it.ttsHighlightText = (
                    HtmlCompat.fromHtml(
                        joinScoredWords(wordScores),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                )
                // Built from the audio id and the joined feedback text, and stored on the stem
                // next to the highlight text.
                val url = TtsCachePaths.buildTtsCacheUrlWithTimestamp(audioId!!, scorerText)
                ExerciseLogger.d("DPScorerAreaEntity", "sc tts url: $url")
                it.ttsAudioUrl = url
            }
        }
        // Delivered whether or not the sentence-stem TTS step ran.
        answerCallback?.invoke(result)
    }

    /**
     * A cancelled take resets the answer to Initial.
     */
    override fun onCancelled() {
        answerCallback?.invoke(ScorerResult.Initial().apply { audioId = this@DPScorerAreaEntity.audioId })
    }

    /**
     * Answers with an empty report of the type that matches the score data, with empty audio
     * storage. Without recognised score data it answers Idle.
     */
    override fun processRecordedFile(path: String?) {
        when (scoreData) {
            is TelisScorerData -> {
                answerCallback?.invoke(
                    ScorerResult.Report(
                        TelisScoreReport(),
                        AudioStorage.empty(),
                        scoreData
                    ).apply { audioId = this@DPScorerAreaEntity.audioId }
                )
            }
            is EngzoScorerData -> {
                answerCallback?.invoke(
                    ScorerResult.Report(
                        EngzoScorerReport(),
                        AudioStorage.empty(),
                        scoreData
                    ).apply { audioId = this@DPScorerAreaEntity.audioId }
                )
            }
            else -> {
                answerCallback?.invoke(ScorerResult.Idle().apply { audioId = this@DPScorerAreaEntity.audioId })
            }
        }
    }

    /**
     * The recorder gets the current score data before recording begins; without Telis or Engzo
     * data it gets none. The bot items in the stem adapter are disabled in every case.
     */
    override fun onStartRecording() {
        when (scoreData) {
            is EngzoScorerData -> {
                scorerRecorder.applyEngzoData(scoreData as EngzoScorerData)
                ExerciseLogger.d(
                    "DPScorerAreaEntity",
                    "onRecorderPreStart engzo: ${(scoreData as EngzoScorerData).sentence}"
                )
            }
            is TelisScorerData -> {
                scorerRecorder.applyTelisData(scoreData as TelisScorerData)
                ExerciseLogger.d(
                    "DPScorerAreaEntity",
                    "onRecorderPreStart telis: ${(scoreData as TelisScorerData).metaData}"
                )
            }
        }
        stemAdapter.disableBotItems()
    }

    /**
     * The record view is enabled only when the base loading stream completes, not on each emitted
     * value.
     */
    override fun observeLoading(): Observable<Boolean> {
        return super.observeLoading()
            .doOnCompleted { enableRecorderView() }
    }

    /**
     * The record view is disabled only when the base empty stream completes.
     */
    override fun observeEmpty(): Observable<Boolean> {
        return super.observeEmpty()
            .doOnCompleted { disableRecorderView() }
    }

    /**
     * Builds a diagnostic string. An empty Engzo model path is written as "local path is null," in
     * place of the file size and md5, so no file is read. For example, an empty path gives
     * "scoreModelPath:,scoreModelSize:local path is null,,".
     */
    override fun getScoreMetaData(): String {
        return when (val data = scoreData) {
            is EngzoScorerData -> {
                buildString {
                    append("spokenText:${data.sentence.spokenText},")
                    append("text:${data.sentence.text},")
                    append("scoreModelPath:${data.sentence.scoreModelPath},")
                    append(
                        "scoreModelSize:${if (data.sentence.scoreModelPath.isEmpty()) "local path is null," else FileUtil.getFileSize(data.sentence.scoreModelPath)},"
                    )
                    append("scoreModelUrl:${data.sentence.scoreModelRemoteUrl},")
                    append(
                        "score model md5:${if (data.sentence.scoreModelPath.isNotEmpty()) FileNameEncoder.getFileMd5(
                            data.sentence.scoreModelPath
                        ) else "local path is null,"}"
                    )
                }
            }
            is TelisScorerData -> {
                "${data.metaData.toJsonStr()},scoreModelPath:${data.scoreModelPath},scoreModelRemoteUrl:${data.scoreModelRemoteUrl}"
            }
            else -> {
                "unknown ScoreData"
            }
        }
    }

    /**
     * Engzo data keeps its model path on the sentence, while Telis data keeps it directly.
     */
    override fun getScoreFilePath(): String? {
        return when (val data = scoreData) {
            is EngzoScorerData -> {
                data.sentence.scoreModelPath
            }
            is TelisScorerData -> {
                data.scoreModelPath
            }
            else -> {
                null
            }
        }
    }

    /**
     * Follows the same Engzo and Telis split as getScoreFilePath.
     */
    override fun getRemoteScoreUrl(): String? {
        return when (val data = scoreData) {
            is EngzoScorerData -> {
                data.sentence.scoreModelRemoteUrl
            }
            is TelisScorerData -> {
                data.scoreModelRemoteUrl
            }
            else -> {
                null
            }
        }
    }

    // Uploads are kept per stem and only sent once the lifecycle is destroyed.
    override fun uploadAudio(compressionFilePath: String, fingerprint: String, uploadKey: String) {
        // A new file replaces any earlier entry for the same stem, so after re-recording only the
        // latest file for that stem is uploaded. Oral-reading and sentence stems also record the
        // compressed path as the user's audio. With no current stem, nothing is stored or
        // uploaded.
        currentStem?.let {
            pendingUploads[it] = Triple(compressionFilePath, fingerprint, uploadKey)
            when (it) {
                is DialoguePracticeORStem -> {
                    it.userAudioPath = compressionFilePath
                }
                is DialoguePracticeSCStem -> {
                    it.userAudioPath = compressionFilePath
                }
                else -> {}
            }
        }
    }

    /**
     * mutableMapOf returns a LinkedHashMap, so uploads go out in the order their stems were first
     * stored. Each one goes through the base uploadAudio, skipping the override that only stores
     * entries.
     */
    private fun uploadPendingFiles() {
        pendingUploads.forEach {
            super.uploadAudio(it.value.first, it.value.second, it.value.third)
        }
    }
}
