/*
 * Records one spoken take for a Bell activity and builds a RecordResult2 from it. init() sets up
 * an online scorer and two file-writing processors, and all three share one AudioTrimmer session.
 * createProcessResult() later reads the request id, report, score and file paths back from them. A
 * token listener registered at construction asks the session for a drop position, and
 * onRecordStart() marks the start it works from. getCurrentResult() detaches the scorer early for
 * a partial result, and release() detaches everything.
 */
package com.liulishuo.engzo.bell.business.recorder

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.audiosync.QiniuAudioCollector
import com.liulishuo.engzo.bell.business.audiosync.UserAudioRecorder
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingoconstant.pool.LingoConstantPool
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester
import com.liulishuo.lingodarwin.center.recorder.processor.BellScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.AudioFormat
import com.liulishuo.lingodarwin.center.recorder.scorer.BellAudioMeta
import com.liulishuo.lingodarwin.center.recorder.scorer.BellKpRes
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task

open class BellRecorder(appContext: Context,
                        recorderAdapter: PermissionRequester?,
                        lessonLifecycle: Lifecycle?,
                        externalObserver: LifecycleObserver?,
                        private val algorithmEnv: String
) : BaseRecorder<RecordMeta, RecordResult2>(appContext, recorderAdapter, lessonLifecycle, externalObserver) {

    /**
     * Built once from the recorder's sample rate and reused for every take; init() resets it
     * rather than replacing it.
     */
    private val session: AudioTrimmer = AudioTrimmer(recorder.recorderProperty.sampleRate)

    /** The scorer put under "online" by the last init(), until getCurrentResult() takes it out. */
    private var onlineScorer: BellScorerProcessor? = null

    /**
     * Priority 0; for each task delivered under the key registered below it asks the session to
     * compute its drop position, and it returns false every time.
     */
    private val tokenCallback = object : PrioritizedTask(0) {
        override fun callback(e: Task?): Boolean {
            session.computeDropPosition()
            return false
        }
    }

    /**
     * Runs after the property initializers above, so tokenCallback already exists when it is
     * registered here.
     */
    init {
        addContextProcessor()
        registerCallback()
    }

    private fun addContextProcessor() {
        addListener(UserAudioRecorder(context))
    }

    /**
     * The listener stays registered until release() removes this same tokenCallback instance under
     * the same key.
     */
    private fun registerCallback(): Boolean {
        return BellApplication.service
                .addListener("recorder.token.for.producer", tokenCallback)
    }

    private fun unregisterCallback() =
            BellApplication.service.removeListener("recorder.token.for.producer", tokenCallback)

    /**
     * All three processors share one session, so finishing or resetting the session affects
     * scoring, playback and collection together. The session is reset here, before the new
     * processors start, so the start time and drop position of the last take do not carry over.
     */
    override fun init() {
        super.init()
        session.reset()

        val url = LingoConstantPool.getBellScoreUrl()
        // Every field comes from meta, so setRecordMeta() must have set the meta for this take
        // before init() runs.
        val kpRes = BellKpRes(meta.spokenText, meta.richText,
                meta.activityId, meta.scorerUrl)
        val audioMeta = BellAudioMeta(kpRes, meta.activityType.value, AudioFormat(type = 9), algorithmEnv)
        val scorer = InterceptingScorerProcessor(
                recorder, url, audioMeta, context, session, "BellScorerProcessor", meta.passScore)
        // Kept in a field as well as in the recorder, so getCurrentResult() can still read the
        // score after it removes the "online" entry.
        onlineScorer = scorer
        recorder.put("online", scorer)

        // Playback writes to the segment file and the collector writes to the record file;
        // buildScoreResult() reads both paths back.
        val playbackPath = meta.segmentFile.absolutePath
        recorder.put("playback",
                InterceptingOutputProcessor(playbackPath, session, "BellPlaybackProcessor"))

        val collectorPath = meta.recordFile.absolutePath
        recorder.put("collector",
                InterceptingOutputProcessor(collectorPath, session, "BellCollectorProcessor"))
    }

    override fun createProcessResult(processors: Map<String, AudioProcessor?>): RecordResult2 {
        return buildScoreResult(processors)
    }

    protected open fun buildScoreResult(processors: Map<String, AudioProcessor?>): RecordResult2 {
        // Unchecked cast: a missing or different "online" entry throws here before any path is
        // read.
        val onlineProcessor = processors["online"] as BellScorerProcessor
        val playbackProcessor = processors["playback"]
        val collectorProcessor = processors["collector"]

        // Each path helper throws IllegalStateException unless its map entry is a
        // SoxFileProcessor.
        val playbackAudioPath = getPlaybackPath(playbackProcessor)
        val collectAudioPath = getCollectPath(collectorProcessor)

        val qiniuKey = QiniuAudioCollector.buildFileName(meta.activityId)
        // A null request id becomes the literal "no_request_id", so this field is never null.
        val requestId = onlineProcessor.requestId ?: "no_request_id"
        val report = onlineProcessor.responseData
        val score = onlineProcessor.generalScore
        val timestamp = System.currentTimeMillis()
        // The sixth argument marks the score as successful, unlike the result from
        // getCurrentResult().
        return RecordResult2(playbackAudioPath, collectAudioPath, qiniuKey, requestId, report, true, score, timestamp)
    }

    private fun getPlaybackPath(playbackProcessor: AudioProcessor?): String {
        if (playbackProcessor !is SoxFileProcessor) {
            throw IllegalStateException("unknown processor for playback")
        }
        return playbackProcessor.filePath
    }

    private fun getCollectPath(collectorProcessor: AudioProcessor?): String {
        if (collectorProcessor !is SoxFileProcessor) {
            throw IllegalStateException("unknown processor for collector")
        }
        return collectorProcessor.filePath
    }

    override fun getName(): String = "BellRecorder"

    fun setRecordMeta(meta: RecordMeta) {
        this.meta = meta
    }

    /**
     * The session marks the start once the base class has handled it; the audio up to the
     * producer token is dropped from there.
     */
    override fun onRecordStart() {
        super.onRecordStart()
        session.markStartTime()
    }

    fun getCurrentResult(): RecordResult2 {
        val scorer = onlineScorer
        // A second call finds onlineScorer null and returns an empty request id with score -1.
        recorder.remove("online")
        onlineScorer = null
        val result = scorer?.metaRequestId ?: ""
        val score = if (scorer != null) scorer.generalScore else -1
        val timestamp = System.currentTimeMillis()
        // No file paths or upload key are filled in, and scoreSuccess is false whatever the scorer
        // reported.
        return RecordResult2("", "", "", result, scoreSuccess = false, generalScore = score, timestamps = timestamp)
    }

    /**
     * The session is reset after the base error handling; after a normal stop it is kept, because
     * the processors may still be trimming queued audio, and init() resets it for the next take.
     */
    override fun onRecordStop(throwable: Throwable?, stopInfo: LingoRecorder.OnRecordStopListener.Result) {
        super.onRecordStop(throwable, stopInfo)
        if (throwable != null) {
            session.reset()
        }
    }

    fun release() {
        // Clears all three entries put by init() and the token listener; the session itself is not
        // reset here.
        recorder.remove("online")
        onlineScorer = null
        recorder.remove("playback")
        recorder.remove("collector")
        unregisterCallback()
    }

    companion object
}
