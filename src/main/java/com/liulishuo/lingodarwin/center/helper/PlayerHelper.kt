/*
 * Switches a LingoVideoPlayer between its inline view and a full-screen copy of the view added to
 * the activity's window through WindowManager. The inline view's full-screen button triggers
 * show(), which unbinds the player from the inline view, binds it to the full-screen view and
 * enters full-screen mode through FullScreenController. The full-screen view's exit button
 * triggers dismiss(), which moves the player back, exits full-screen mode and removes the overlay.
 * isFullScreen records which view holds the player for back handling. On API 20 to 22, when
 * keepPlaying is set, the player is re-prepared after each switch.
 */
package com.liulishuo.lingodarwin.center.helper

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.DefaultControlDispatcher
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.player.PlayerViewUtil
import com.liulishuo.lingoplayer.FullScreenController
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.lingoplayer.view.PlaybackControlView

class PlayerHelper(activity: android.app.Activity, private val player: LingoVideoPlayer, private val originView: LingoVideoView, lifecycle: Lifecycle, private val keepPlaying: Boolean = false, private val callback: PlayerHelperListener? = null) {
    private var isFullScreen = false
    /**
     * Nullable cast: when no WindowManager is returned, show and dismiss skip adding and removing
     * the overlay.
     */
    private val windowManager = activity.getSystemService("window") as WindowManager?
    private var fullScreenView: LingoVideoView? = null
    private var controller: FullScreenController? = null
    private val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams(-1, -1, 1000, 8, -3)
    /**
     * Inflated once with no parent; this same view instance is added to and removed from the
     * window on every show and dismiss.
     */
    private val fullScreenDialogView: android.view.View? = android.view.LayoutInflater.from(activity).inflate(R.layout.video_full_screen_dialog_layout, null)
    private val originFullButton: ImageView? = originView.findViewById(R.id.exo_full)
    private var fullScreenButton: ImageView? = fullScreenDialogView?.findViewById(R.id.exo_full)

    interface PlayerHelperListener {

        fun onFullScreenShown()

        fun onFullScreenHidden()
    }

    companion object OrientationHelper {
        fun isLandscape(activity: Activity): Boolean = activity.requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * 设置VideoView的全屏和竖屏
     */
    init {
        // On entering full screen from the inline controls, the overlay's button gets the exit
        // icon before the overlay is added.
        originView.setFullScreenListener(
            object : PlaybackControlView.FullScreenListener {
                override fun onFullScreenChanged(shown: Boolean) {
                    if (shown) {
                        fullScreenButton?.setImageResource(R.drawable.ic_video_full_exit)
                        show()
                    } else {
                        dismiss()
                    }
                }
            }
        )
        controller = FullScreenController(activity)
        // On every resume, re-prepares the player if it is still bound to the full-screen view;
        // unlike the switch path, this does not depend on keepPlaying.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                resume()
            }
        })
    }

    private fun show() {
        windowManager?.addView(fullScreenDialogView, layoutParams)
        fullScreenView = fullScreenDialogView?.findViewById(R.id.lingo_video_view)

        fullScreenView?.setControllerVisibilityListener(object : PlaybackControlView.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                controller?.onControllerVisibilityChanged()
            }
        })

        // The player is detached from the inline view before being attached to the full-screen
        // one, so only one view is bound to it at a time.
        originView.player = null
        originView.setControlDispatcher(DefaultControlDispatcher())
        fullScreenView?.setPlayer(player)

        fullScreenView?.setFullScreenListener(
            object : PlaybackControlView.FullScreenListener {
                override fun onFullScreenChanged(shown: Boolean) {
                    if (!shown) {
                        originFullButton?.setImageResource(R.drawable.ic_video_full)
                        dismiss()
                    }
                }
            }
        )

        controller?.enterFullScreen()

        isFullScreen = true

        PlayerViewUtil.attachListener(player, fullScreenView)

        // The re-prepare is posted to the view's message queue, so it runs after show returns
        // rather than in the middle of the switch.
        if (shouldApplyCompatFix()) {
            fullScreenView?.post(object : Runnable {
                override fun run() {
                    restorePlayerState()
                }
            })
        }

        callback?.onFullScreenShown()
    }

    /**
     * Reverses show(): the player is rebound to the inline view and full-screen mode is exited
     * before the overlay is removed.
     */
    private fun dismiss() {
        fullScreenView?.player = null
        fullScreenView?.setControlDispatcher(DefaultControlDispatcher())
        originView.setPlayer(player)
        controller?.exitFullScreen()
        when {
            // View.isAttachedToWindow exists from API 19, so from then on removal is skipped when
            // the overlay isn't attached; older versions try the removal and log a failure
            // instead.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && fullScreenDialogView?.isAttachedToWindow == true -> {
                windowManager?.removeView(fullScreenDialogView)
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> {
                try {
                    windowManager?.removeView(fullScreenDialogView)
                } catch (e: Exception) {
                    AppLogger.warn("VideoFullScreenHelper", " windowManager?.removeView error")
                }
            }
        }
        isFullScreen = false

        if (shouldApplyCompatFix()) {
            originView.post(object : Runnable {
                override fun run() {
                    restorePlayerState()
                }
            })
        }

        callback?.onFullScreenHidden()
    }

    /**
     * Returns true to consume the back press while in full screen, passing it to the inline view's
     * own handling; false leaves it to the caller.
     */
    fun onBackPressed(): Boolean {
        if (isFullScreen) {
            originView.onBackPressed()
            return true
        }
        return false
    }

    private fun resume() {
        fullScreenView?.player?.let {
            // 恢复到播放器正确的显示当前播放player
            restorePlayerState()
        }
    }

    private fun restorePlayerState() {
        // Prepares the same uri again at the current position, and plays only if the player was
        // playing or had ended; a player paused mid-video gets false, so it stays paused.
        player.prepare(player.uri, player.isPlaying || isPlayerEnded(), player.getCurrentPosition())
    }

    // Only on API 20 to 22, and only when enabled for this helper
    private fun shouldApplyCompatFix(): Boolean {
        // keepPlaying defaults to false, so a helper built without it never re-prepares on a
        // switch.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT &&
            keepPlaying
    }

    private fun isPlayerEnded(): Boolean {
        // Compares the playback state to 4; a match makes restorePlayerState start playback again.
        return player.getPlaybackState() == 4
    }

    fun resetFullScreenView() {
        fullScreenView?.reset()
    }
}
