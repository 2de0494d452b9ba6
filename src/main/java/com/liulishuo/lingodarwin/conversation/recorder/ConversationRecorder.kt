package com.liulishuo.lingodarwin.conversation.recorder

import android.content.Context
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.recorder.base.RecordResult
import com.liulishuo.lingodarwin.center.recorder.base.RecorderBase
import com.liulishuo.lingodarwin.center.recorder.processor.PlaybackProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.SoxEncoderProcessor
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.chat.scorer.ChatOnlineScorerProcessor
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerResponseModel
import com.liulishuo.lingodarwin.conversation.model.ScoredRecording

class ConversationRecorder(context: Context) : RecorderBase(context) {

    private var scorerProcessor: ChatOnlineScorerProcessor? = null

    override fun getResult(map: MutableMap<String, AudioProcessor>?): RecordResult {
        return buildResult(map)
    }

    /**
     * The processors are keyed by name; buildResult later reads "collect" and "playback" back from
     * the result map under these exact keys.
     */
    override fun init() {
        super.init()
        lingoRecorder.let {
            it.put("collect", SoxEncoderProcessor(object : SoxEncoderProcessor.FilePathProvider {
                override fun getOutputPath(): String {
                    // The path is read when encoding starts, so meta must already be a
                    // ConversationScorer by then.
                    return (meta as ConversationScorer).flacFile().absolutePath
                }
            }))
            // 加入一个在线评分的 Processor
            val content = (meta as ConversationScorer).getRequestModel().text
            // The online scorer is kept in a field because its message is read after recording and
            // it must be stopped on error.
            scorerProcessor = ChatOnlineScorerProcessor(content)
            it.put("online", scorerProcessor)
            // 加入一个播放保存Processor
            it.put("playback", SoxEncoderProcessor(PlaybackProcessor(), (meta as ConversationScorer).mp3File().absolutePath))
        }
    }

    override fun onRecordError(e: Throwable?, callback: LingoRecorder.OnRecordStopListener.Result?) {
        super.onRecordError(e, callback)
        // Stops the online scorer so it does not keep running after a failed recording.
        scorerProcessor?.running = false
    }

    /**
     * A missing or unparsable scorer message yields an all-zero response instead of an error, so a
     * result is always produced once collect exists.
     */
    protected fun buildResult(map: MutableMap<String, AudioProcessor>?): ScoredRecording {
        var score: ConversationScorerResponseModel?
        val collect = map?.run {
            get("collect")
        } as SoxEncoderProcessor
        val playback = map?.run {
            get("playback")
        }
        var playbackPath: String? = null
        // Playback is optional; playbackPath stays null when no SoxEncoderProcessor is registered
        // under that key.
        if (playback is SoxEncoderProcessor) {
            playbackPath = playback.filePath
        }
        ConversationLogger.logInfo("ConversationRecorder", "handler result = ${scorerProcessor?.message}")
        try {
            score = JsonHelper.getObject(scorerProcessor?.message!!, ConversationScorerResponseModel::class.java)
        } catch (e: Exception) {
            ConversationLogger.logError("ConversationRecorder", e, "parse scorerResult failed")
            score = ConversationScorerResponseModel(0, "", 0, 0, 0)
        }
        val result = ScoredRecording(score!!, playbackPath, collect.filePath, collect.durationInMills)
        // New results start as not uploaded.
        result.isUploaded = false
        return result
    }

    override fun getName(): String {
        return "convr"
    }

    companion object
}
