/*
 * Maps ExoPlayer callbacks onto the lesson activity's player UI. Each playback state change sets
 * keep-screen-on and toggles the progress, time bar and failure views. Idle is treated as a load
 * failure with a retry button that rebuilds the resources and prepares the playlist again, and
 * ready restores the normal UI. Position discontinuities store the window index on the activity
 * and pause at automatic transitions while a list plays, and repeat mode changes swap the repeat
 * icon.
 */
package com.liulishuo.overlord.child.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.liulishuo.overlord.child.ChildLogger
import com.liulishuo.overlord.child.ChildResourceIds
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PlayerEventListener(
    private val player: SimpleExoPlayer,
    private val activity: ChildVideoLessonActivity
) : Player.EventListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        ChildLogger.warn("ChildVideoLessonActivity",
                "dz[onPlayerStateChanged, playWhenReady:%s, playbackState:%d]", playWhenReady, playbackState)
        // llProgress and the failure views are looked up inside the player view, not from the
        // activity root.
        val llProgress =
            activity.findViewById<SimpleExoPlayerView>(ChildResourceIds.id.sepvPlayer)
                .findViewById<LinearLayout>(ChildResourceIds.id.llProgress)
        // playWhenReady is also required, so a player that is ready but paused lets the screen
        // turn off; for example, state 3 with playWhenReady false gives false.
        val sepvPlayer: SimpleExoPlayerView = activity.findViewById(ChildResourceIds.id.sepvPlayer)
        // screen stays on unless idle (1) or ended (4)
        sepvPlayer.keepScreenOn =
                (playbackState != 1
                        && playbackState != 4
                        && playWhenReady)
        when (playbackState) {
            // idle
            1 -> {
                val sepvPlayer: SimpleExoPlayerView = activity.findViewById(ChildResourceIds.id.sepvPlayer)
                // Touch-to-hide of the controller is switched off here and switched back on in the
                // ready branch.
                sepvPlayer.controllerHideOnTouch = false
                llProgress.visibility = View.INVISIBLE
                val llVideoTimeBar = activity.findViewById<LinearLayout>(ChildResourceIds.id.llVideoTimeBar)
                llVideoTimeBar.visibility = View.INVISIBLE

                activity.onPlaybackFailed()

                val llVideoLoadFailedContainer =
                    activity.findViewById<SimpleExoPlayerView>(ChildResourceIds.id.sepvPlayer)
                        .findViewById<LinearLayout>(ChildResourceIds.id.llVideoLoadFailed)
                llVideoLoadFailedContainer.visibility = View.VISIBLE

                activity.doUmsAction(
                    "show_fail_page",
                    activity.relatedLesson()
                )

                val tvFailedRetry = activity.findViewById<SimpleExoPlayerView>(ChildResourceIds.id.sepvPlayer)
                    .findViewById<TextView>(ChildResourceIds.id.tvFailedRetry)
                // Retry logs a click, hides the failure view and reports recovery. Only while the
                // activity still holds a player does it rebuild the resources and prepare the
                // playlist again.
                tvFailedRetry.setOnClickListener { view ->
                    activity.doUmsAction(
                        "click_retry",
                        activity.relatedLesson()
                    )
                    llVideoLoadFailedContainer.visibility = View.INVISIBLE
                    activity.onPlaybackRecovered()
                    if (activity.exoPlayer != null) {
                        activity.setupResources(activity.useExistVideo())
                        activity.exoPlayer?.let {
                            it.prepare(activity.playlist)
                        }
                    }
                    BehaviorTracker.instance.trackClick(view)
                }
            }
            // buffering
            2 -> llProgress.visibility = View.VISIBLE
            // ready
            3 -> {
                // Ready enables the player. If playback is running, it also clears any paused ad
                // and shows the pause icon; a player that is ready but paused shows the play icon
                // instead.
                activity.enablePlayer = true

                if (playWhenReady) {
                    activity.clearPausedAd()

                    activity.findViewById<ImageView>(ChildResourceIds.id.ivPlay).setImageResource(ChildResourceIds.drawable.ic_pause)
                } else {
                    activity.findViewById<ImageView>(ChildResourceIds.id.ivPlay).setImageResource(ChildResourceIds.drawable.ic_play)
                }
                llProgress.visibility = View.INVISIBLE
                val llVideoLoadFailedContainer =
                    activity.findViewById<SimpleExoPlayerView>(ChildResourceIds.id.sepvPlayer)
                        .findViewById<LinearLayout>(ChildResourceIds.id.llVideoLoadFailed)
                llVideoLoadFailedContainer.visibility = View.INVISIBLE

                // Recovery is reported and the failure view hidden on every ready state, not only
                // after a retry.
                activity.onPlaybackRecovered()

                val llVideoTimeBar = activity.findViewById<LinearLayout>(ChildResourceIds.id.llVideoTimeBar)
                llVideoTimeBar.visibility = View.VISIBLE

                val sepvPlayer: SimpleExoPlayerView = activity.findViewById(ChildResourceIds.id.sepvPlayer)
                sepvPlayer.controllerHideOnTouch = true
            }
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
        // The window index goes to latestVideoPosition here and to lastPlayerDiscontinuityPosition
        // at the end, after the pause decision.
        val currentPosition = player.currentWindowIndex
        activity.latestVideoPosition = player.currentWindowIndex
        ChildLogger.warn("ChildVideoLessonActivity",
                "dz[onPositionDiscontinuity and currentPosition:%d, reason:%d]", currentPosition, reason)
        // 0: period transition
        if ((reason == 0)
            && activity.isPlayingList) {
            player.playWhenReady = false
        }
        activity.lastPlayerDiscontinuityPosition = currentPosition
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
        // In ExoPlayer, 2 is repeat-all and 1 is repeat-one; any other mode, such as 0, leaves the
        // icon as it was.
        when (repeatMode) {
            2 -> activity.findViewById<ImageView>(ChildResourceIds.id.ivRepeat).setImageResource(ChildResourceIds.drawable.ic_list_repeat)
            1 -> activity.findViewById<ImageView>(ChildResourceIds.id.ivRepeat).setImageResource(ChildResourceIds.drawable.ic_single_repeat)
        }
    }
}
