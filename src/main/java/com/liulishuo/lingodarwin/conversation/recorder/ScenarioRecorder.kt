package com.liulishuo.lingodarwin.conversation.recorder

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.data_event.OnlineConversation
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.model.course.AudioModel
import com.liulishuo.lingodarwin.center.recorder.base.UmsRecorder
import com.liulishuo.lingodarwin.conversation.model.ScoredRecording

class ScenarioRecorder(context: Context, umsAction: UmsActionHost, private val scenarioId: String) : UmsRecorder<ConversationScorer, ScoredRecording>(context, umsAction) {

    /**
     * Every stopped recording is logged with an undefined audio kind and this scenario id, whether
     * or not it gets scored.
     */
    override fun onRecordStopped(meta: ConversationScorer, duration: Long) {
        super.onRecordStopped(meta, duration)

        logAudioEvent(AudioModel.UnDefined.toInt(), null, scenarioId, duration)
    }

    override fun onScored(meta: ConversationScorer, result: ScoredRecording) {
        super.onScored(meta, result)

        // The upload event ties the score, spoken text and duration to a practice conversation for
        // this scenario.
        val score = result.scoreResult.score
        val metaModel = UserAudioMetaModel()
        metaModel.conversation = OnlineConversation(OnlineConversation.Kind.PRACTICE, scenarioId)
        metaModel.scoreNum = score
        // audioFilePath receives the transcript field of the result, not a recording file path.
        metaModel.audioFilePath = result.transcript
        metaModel.spokenText = meta.getRequestModel().text
        metaModel.recordDuration = result.durationInMills
        uploadRecord(metaModel)
    }
}
