/*
 * Listens to conversation recordings of one scenario: when a recording stops it logs a recording
 * event with the scenario id and duration, and when processing yields a scored result it builds a
 * user audio meta model for a practice conversation and delivers it.
 */
package com.liulishuo.lingodarwin.conversation.recorder

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.data_event.OnlineConversation
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.model.course.AudioModel
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordListener
import com.liulishuo.lingodarwin.conversation.model.ScoredRecording

class ScenarioRecorder(context: Context, umsAction: UmsActionHost, private val scenarioId: String) : BaseRecordListener<ConversationScorer, ScoredRecording>(context, umsAction) {

    override fun onRecordStart(meta: ConversationScorer) {
    }

    override fun onRecordStop(meta: ConversationScorer, exception: Throwable?, duration: Long, outputPath: String?) {
        recordEvent(AudioModel.UnDefined.toInt(), null, scenarioId, duration)
    }

    /**
     * Failed or empty processing delivers nothing; otherwise the score, the spoken request text
     * and the duration converted to float go into the meta.
     */
    override fun onProcessResult(meta: ConversationScorer, exception: Throwable?, result: ScoredRecording?) {
        if (exception != null || result == null) {
            return
        }

        val score = result.scoreResult.score
        val metaModel = UserAudioMetaModel()
        metaModel.conversation = OnlineConversation(OnlineConversation.Kind.PRACTICE, scenarioId)
        metaModel.scoreNum = score
        metaModel.audioFilePath = result.transcript
        metaModel.spokenText = meta.getRequestModel().text
        metaModel.recordDuration = result.durationInMills.toFloat()
        deliverMeta(metaModel)
    }
}
