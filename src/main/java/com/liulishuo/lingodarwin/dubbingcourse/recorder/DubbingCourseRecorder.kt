package com.liulishuo.lingodarwin.dubbingcourse.recorder

import android.content.Context
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.RecordResult
import com.liulishuo.lingodarwin.center.recorder.base.RecorderPermissionRequester
import com.liulishuo.lingodarwin.center.recorder.processor.FileProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessorFactory
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerRecordResult
import java.io.File

class DubbingCourseRecorder(context: Context, recorderPermissionRequester: RecorderPermissionRequester) : BaseRecorder(context, recorderPermissionRequester) {
    companion object {
        private const val KEY_SCORER = "scorer"
        private const val KEY_COLLECT = "collect"
        private const val KEY_PLAYBACK = "playback"
    }

    /**
     * Read once on first use; only the exact string "true" enables loudness normalization.
     */
    private val r128NormalizerEnable: Boolean by lazy { "true" == ApiHost.r128Flag() }

    override fun getName(): String {
        return "DubbingCourse"
    }

    override fun createResult(sentenceResult: Map<String, AudioProcessor?>): RecordResult {
        return buildResult(sentenceResult)
    }

    private fun createScorerProcessor(dubbingCourseMeta: DubbingSentenceScorer): ScorerProcessor {
        // Assumes the scorer meta always carries input; a null input throws here.
        val scorerInput = dubbingCourseMeta.scorerInput()!!
        return ScorerProcessorFactory(context).create(scorerInput, ScorerProcessor.Params(
                scorerInput.spokenText,
                dubbingCourseMeta.practiceSlice.text, null
        ), dubbingCourseMeta.isEnableVad)
    }

    override fun onError(e: Throwable?, sentenceResult: Map<String, AudioProcessor?>?) {
        super.onError(e, sentenceResult)
        // The source file is removed only for a cancel or an error without a cause, so other
        // failures leave it in place.
        if (e == null || e is LingoRecorder.CancelProcessingException) {
            sourceFile().delete()
        }
    }

    protected override fun hasValidSource(): Boolean {
        return recorder.start(sourceFile().absolutePath)
    }

    private fun sourceFile(): File {
        val practiceFile = (meta as DubbingSentenceScorer).practiceFile()
        // The source sits beside the practice file with a "source_" prefix, e.g. "source_s1.wav".
        return File(practiceFile.parent, "source_${practiceFile.name}")
    }

    protected override fun init() {
        super.init()
        recorder.put(KEY_SCORER, createScorerProcessor((meta
                as DubbingSentenceScorer)))

        recorder.put(KEY_COLLECT, FileProcessor(object : FileProcessor.PathProvider {
            override fun path(): String {
                return (meta as DubbingSentenceScorer).collectFile().absolutePath
            }
        }))

        // With normalization on, the playback file passes through LoudnessProcessor before being
        // written.
        val fileProcessor = if (r128NormalizerEnable) {
            FileProcessor(LoudnessProcessor(), (meta as DubbingSentenceScorer).practiceFile().absolutePath)
        } else {
            FileProcessor((meta as DubbingSentenceScorer).practiceFile().absolutePath)
        }
        recorder.put(KEY_PLAYBACK, fileProcessor)
    }

    protected fun buildResult(map: Map<String, AudioProcessor?>): ScorerRecordResult {
        // Keys match those registered in init; a processor absent from the map leaves its field
        // null and the duration 0.
        val scorerProcessor = map[KEY_SCORER] as ScorerProcessor?
        val collectProcessor = map[KEY_COLLECT] as FileProcessor?
        val playbackPath = (map[KEY_PLAYBACK] as FileProcessor?)?.filePath
        return ScorerRecordResult(scorerProcessor?.result, playbackPath,
                collectProcessor?.filePath,
                collectProcessor?.durationMs ?: 0).apply {
            // Results from this recorder are kept local and not uploaded.
            isUploadEnabled = false
        }
    }
}
