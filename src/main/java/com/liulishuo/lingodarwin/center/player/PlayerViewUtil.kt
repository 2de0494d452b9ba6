package com.liulishuo.lingodarwin.center.player

import android.view.View
import com.google.android.exoplayer2.Player
import com.liulishuo.lingoplayer.LingoPlayer

/**
 * Binds a player's playback to the view that shows it: while the player plays (ready or
 * buffering with play-when-ready) the view keeps the screen on. The returned controller's
 * release() takes the player's listener off again and lets the screen go.
 */
object PlayerViewUtil {

    open class Controller internal constructor(
        private val player: LingoPlayer?,
        private val view: View?
    ) : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            view?.keepScreenOn = playWhenReady &&
                (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING)
        }

        fun release() {
            player?.removeListener(this)
            view?.keepScreenOn = false
        }
    }

    class PlaybackController internal constructor(player: LingoPlayer?, view: View?) :
        Controller(player, view)

    fun bind(player: LingoPlayer?, view: View?): PlaybackController =
        attach(PlaybackController(player, view), player)

    fun bindController(player: LingoPlayer?, view: View?): Controller =
        attach(Controller(player, view), player)

    fun attachListener(player: LingoPlayer?, view: View?): Controller =
        attach(Controller(player, view), player)

    private fun <T : Controller> attach(controller: T, player: LingoPlayer?): T {
        player?.addListener(controller)
        player?.let { controller.onPlayerStateChanged(it.playWhenReady, it.playbackState) }
        return controller
    }
}
