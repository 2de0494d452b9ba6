/*
 * Action payload for playing audio: fillPayload attaches a no-argument PlayAudioPayload, and
 * getActionType reports PLAY_AUDIO.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.ActionPayload
import com.liulishuo.studytimestat.proto.PlayAudioPayload

/**
 * 播放音频
 */
class PlayAudioAction : ActionPayload2() {
    override fun fillPayload(builder: ActionPayload.Builder) {
        builder.play_audio_payload(PlayAudioPayload())
    }

    override fun getActionType(): ActionPayload.ActionType {
        return ActionPayload.ActionType.PLAY_AUDIO
    }
}
