/*
 * Action payload for a recording: fillPayload puts the recording's uri into a RecordAudioPayload,
 * and getActionType reports RECORD_AUDIO.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.ActionPayload
import com.liulishuo.studytimestat.proto.RecordAudioPayload

/**
 * 录音
 */
class RecordAudioAction(private val uri: String) : ActionPayload2() {
    override fun fillPayload(builder: ActionPayload.Builder) {
        builder.record_audio_payload(RecordAudioPayload(uri))
    }

    override fun getActionType(): ActionPayload.ActionType {
        return ActionPayload.ActionType.RECORD_AUDIO
    }
}
