/*
 * Lets the user pick a playback speed for a video view in a dialog and applies it to the view's
 * ExoPlayer. bind must run first: it takes the player and wires up the speed button and label
 * inside the view. The dialog's speed callback then updates the stored speed, the player, the
 * label and a UMS report, and closes the dialog. While the dialog is showing, the controller's
 * auto-hide timeout is switched off, and onDismiss restores it.
 */
package com.liulishuo.engzo.bell.business.widget

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class SpeedController {

    private var ums: UmsActionHost? = null
    private lateinit var videoView: LingoVideoView
    private var speed = 1.0f
    private var player: ExoPlayer? = null
    private var showsDialog = false

    private var speedDialog: VideoSpeedSelectDialog? = null
    private var speedLabel: TextView? = null
    /**
     * The controller timeout saved when the dialog opens, so that onDismiss can restore it.
     */
    private var savedControllerTimeout = 0

    private var isReferralVideo = false

    /**
     * This must run before the dialog can open, because videoView is lateinit and both
     * showSpeedDialog and onDismiss read it.
     */
    fun bind(fragmentManager: FragmentManager, videoView: LingoVideoView, ums: UmsActionHost?, isReferralVideo: Boolean = false) {
        this.player = videoView.player as ExoPlayer?
        this.ums = ums
        this.isReferralVideo = isReferralVideo
        this.videoView = videoView
        // The speed views sit in the video view's controller, one of its descendants.
        val controller: View = videoView
        controller.findViewById<View>(BellResources.Id.lySpeed)?.setOnClickListener {
            showSpeedDialog(fragmentManager)
            BehaviorTracker.reportClick(it)
        }
        speedLabel = controller.findViewById(BellResources.Id.tvSpeed)
    }

    private fun showSpeedDialog(fm: FragmentManager) {
        savedControllerTimeout = videoView.controllerShowTimeoutMs
        // A value of -1 keeps the controls from hiding while the dialog is open. The old value is
        // saved first.
        videoView.controllerShowTimeoutMs = -1
        speedDialog = VideoSpeedSelectDialog.create(speed, { onSpeedChange(it) }, { onDismiss() })
        speedDialog?.show(fm, "VideoSpeedSelectDialog")
        showsDialog = true
    }

    private fun onSpeedChange(newSpeed: Float) {
        BellLogger.logDebug(TAG, "onSpeedChange: $newSpeed")
        speed = newSpeed
        // The second argument is pitch. Passing the player's current pitch changes only the speed.
        player?.setPlaybackParameters(PlaybackParameters(newSpeed, currentPlayerSpeed()))
        speedLabel?.text = newSpeed.toString()
        dismiss()
        // Sends the speed as a string and the referral flag as "1" or "0". Nothing is reported
        // when ums is null.
        ums?.doUmsAction("teaching_video_speed", Pair("speed_number", newSpeed.toString()), Pair("whether_referral_video", if (isReferralVideo) "1" else "0"))
    }

    private fun onDismiss() {
        BellLogger.logDebug(TAG, "onDismiss showsDialog: $showsDialog")
        // The guard restores the timeout only after a matching showSpeedDialog, so a repeated
        // dismiss callback does nothing.
        if (!showsDialog) {
            return
        }
        BellLogger.logDebug(TAG, "reset $savedControllerTimeout")
        videoView.controllerShowTimeoutMs = savedControllerTimeout
        showsDialog = false
    }

    /**
     * 重新给播放器设置当前的speed
     */
    fun reapplySpeed() {
        player?.setPlaybackParameters(PlaybackParameters(speed, currentPlayerSpeed()))
    }

    fun dismiss() {
        speedDialog?.dismiss()
    }

    /**
     * Back to normal speed (1.0) on the player and the label, e.g. before a video starts again.
     */
    fun resetSpeed() {
        speed = 1.0f
        player?.setPlaybackParameters(PlaybackParameters(speed, currentPlayerSpeed()))
        speedLabel?.text = speed.toString()
    }

    private fun currentPlayerSpeed(): Float {
        // Reads the pitch, not the speed, so callers keep the pitch unchanged. It falls back to
        // 1.0 when there is no player.
        return player?.playbackParameters?.pitch ?: 1.0f
    }

    companion object {
        private const val TAG = "VideoSpeedController"
    }
}
