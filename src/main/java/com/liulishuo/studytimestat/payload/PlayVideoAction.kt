/*
 * Action payload for playing video: fillPayload attaches a no-argument PlayVideoPayload, and
 * getActionType reports PLAY_VIDEO.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.ActionPayload
import com.liulishuo.studytimestat.proto.PlayVideoPayload

/**
 * 播放视频
 */
class PlayVideoAction : ActionPayload2() {
    override fun fillPayload(builder: ActionPayload.Builder) {
        builder.play_video_payload(PlayVideoPayload())
    }

    override fun getActionType(): ActionPayload.ActionType {
        return ActionPayload.ActionType.PLAY_VIDEO
    }

}
