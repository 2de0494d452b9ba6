/*
 * Forwards AutoPlayLayout playback events to UMS tracking for one card. Play/pause and mute
 * toggles send the model id, a "1" or "0" flag and the model type as text, and progress sends the
 * duration. Nothing is sent when umsAction is null.
 */
package com.liulishuo.overlord.explore.widget

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.overlord.explore.autoplay.AutoPlayLayout
import com.liulishuo.overlord.explore.model.DubbingCourseVideoModel

class VideoPlayLogCallback(private val umsAction: UmsActionHost?, private val model: DubbingCourseVideoModel) :
    AutoPlayLayout.PlaybackCallback {
    override fun onPlayStateChanged(isPlaying: Boolean) {
        //播放,暂停
        umsAction?.doUmsAction("click_play_work",
            "id" to model.id,
            "type" to (if (isPlaying) "1" else "0"),
            "resource_type" to model.type.toString()
        )
    }

    override fun onMuteChanged(isMuted: Boolean) {
        //静音
        umsAction?.doUmsAction("click_mute_video",
            "id" to model.id,
            "type" to (if (isMuted) "1" else "0"),
            "resource_type" to model.type.toString()
        )
    }

    /**
     * Sends the duration value exactly as the player passes it, under video_show_succeed.
     */
    override fun onProgress(duration: Long) {
        umsAction?.doUmsAction("video_show_succeed", "id" to model.id, "duration" to duration)
    }
}
