/*
 * Records a conversation answer and scores it online while recording. init attaches three audio
 * processors to the recorder under the keys collect, online and playback. When processing ends,
 * createProcessResult hands the processor map to buildResult, which reads those same keys back and
 * combines the saved file paths with the parsed scorer message into a ScoredRecording. The online
 * processor is also kept in a field, because buildResult and onRecordStop reach it directly rather
 * than through the map.
 */
package com.liulishuo.lingodarwin.conversation.recorder

import android.content.Context
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.LeadingSilenceTrimmer
import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.chat.scorer.ChatOnlineScorerProcessor
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerResponseModel
import com.liulishuo.lingodarwin.conversation.model.ScoredRecording

class ConversationRecorder(context: Context) : BaseRecorder<ConversationScorer, ScoredRecording>(context) {

    private var scorerProcessor: ChatOnlineScorerProcessor? = null

    override fun createProcessResult(map: MutableMap<String, AudioProcessor>?): ScoredRecording {
        return buildResult(map)
    }

    override fun init() {
        super.init()
        recorder.let {
            // The collect processor writes the raw take to the meta's FLAC path; buildResult later
            // reads its path and duration.
            it.put("collect", SoxFileProcessor(object : SoxFileProcessor.FilePathProvider {
                override fun getFilePath2(): String {
                    return meta.flacFile().absolutePath
                }
            }))
            // 加入一个在线评分的 Processor
            val content = meta.getRequestModel().text
            scorerProcessor = ChatOnlineScorerProcessor(content)
            it.put("online", scorerProcessor)
            // 加入一个播放保存Processor
            it.put("playback", SoxFileProcessor(LeadingSilenceTrimmer(), meta.mp3File().absolutePath))
        }
    }

    /**
     * On a failed stop the online scorer is marked not running, after the base class has handled
     * the stop.
     */
    override fun onRecordStop(e: Throwable?, callback: LingoRecorder.OnRecordStopListener.Result) {
        super.onRecordStop(e, callback)
        if (e != null) {
            scorerProcessor?.setRunning(false)
        }
    }

    /**
     * The map must hold a SoxFileProcessor under collect or the cast throws; a missing playback
     * processor just leaves playbackPath null.
     */
    protected fun buildResult(map: MutableMap<String, AudioProcessor>?): ScoredRecording {
        var score: ConversationScorerResponseModel?
        val collect = map?.run {
            get("collect")
        } as SoxFileProcessor
        val playback = map?.run {
            get("playback")
        }
        var playbackPath: String? = null
        if (playback is SoxFileProcessor) {
            playbackPath = playback.filePath
        }
        ConversationLogger.logInfo("ConversationRecorder", "handler result = ${scorerProcessor?.getMessage()}")
        // An absent or unparsable scorer message is logged and replaced by a fixed default model,
        // so a result is still returned.
        try {
            score = JsonHelper.getObject(scorerProcessor?.getMessage()!!, ConversationScorerResponseModel::class.java)
        } catch (e: Exception) {
            ConversationLogger.logError("ConversationRecorder", e, "parse scorerResult failed")
            score = ConversationScorerResponseModel(0, "", 0, 0, 0)
        }
        val result = ScoredRecording(score!!, playbackPath, collect.filePath, collect.duration)
        result.isUploaded = false
        return result
    }

    override fun getName(): String {
        return "convr"
    }

    companion object
}
