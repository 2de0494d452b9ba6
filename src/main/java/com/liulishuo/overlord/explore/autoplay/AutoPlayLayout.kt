/*
 * Plays a URL in an ExoPlayer PlayerView under a cover image, and lets only one layout play at
 * once through the companion's current field. startPlay stops whatever plays, builds a new looping
 * SimpleExoPlayer at the volume kept in muted, hides the cover and becomes current. stopPlay, and
 * a detach from the window, release the player, show the cover and report the played position.
 * setUpUrl replaces the source only when the URL changes, and play state, mute and progress go to
 * a PlaybackCallback.
 */
package com.liulishuo.overlord.explore.autoplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A video row of a feed: its cover shows until the row plays; one row plays at a time (the
 * current layout), muted until the user unmutes it.
 */
class AutoPlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface PlaybackCallback {
        fun onPlayStateChanged(isPlaying: Boolean)
        fun onMuteChanged(isMuted: Boolean)
        /** How long the video has played, when it stops. */
        fun onProgress(duration: Long)
    }

    /** The video set up on a layout; its key is the URL. */
    class DataSource(val url: String, val title: String) {
        fun currentKey(): String = url
        fun isSameSource(key: String?): Boolean = url == key
    }

    /**
     * Null until setUpUrl gets a URL, and null again after setUpUrl(null); without it, startPlay
     * returns at once.
     */
    var mDataSource: DataSource? = null
        private set

    private var callback: PlaybackCallback? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Outlives each player, so a new player starts at the volume last chosen: 0 while muted, 1
     * otherwise.
     */
    private var muted = true
    private val playerView = PlayerView(context).apply { useController = false }
    private val coverImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the player view, so the cover draws on top until startPlay hides it.
        addView(coverImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { if (isPlaying()) setMuted(!muted) else startPlay() }
    }

    /** Sets the video up; a layout that played another video stops first. */
    fun setUpUrl(url: String?, title: String) {
        // The same URL keeps the source and any running player. A null URL never matches, so it
        // falls through and clears the source.
        if (mDataSource?.isSameSource(url) == true) return
        // Stops playback of the old URL before the source changes, but only if this layout is the
        // one playing.
        if (current === this) stopAutoPlay()
        mDataSource = url?.let { DataSource(it, title) }
    }

    fun setCallback(callback: PlaybackCallback?) {
        this.callback = callback
    }

    fun getCoverImageView(): ImageView? = coverImageView

    fun isPlaying(): Boolean = player != null

    fun startPlay() {
        val source = mDataSource ?: return
        // Calling again while this layout plays does not restart the video.
        if (current === this && player != null) return
        // Stops the current layout first, whichever it is, so the earlier layout's player is
        // released before this one's is built.
        stopAutoPlay()
        player = SimpleExoPlayer.Builder(context).build().also {
            it.volume = if (muted) 0f else 1f
            it.repeatMode = Player.REPEAT_MODE_ONE
            it.setMediaItem(MediaItem.fromUri(source.url))
            it.prepare()
            it.playWhenReady = true
            playerView.player = it
        }
        coverImageView.visibility = View.GONE
        current = this
        callback?.onPlayStateChanged(true)
    }

    fun stopPlay() {
        val playing = player ?: return
        // Read before release, since onProgress gets the position after the player is gone.
        val played = playing.currentPosition
        playerView.player = null
        playing.release()
        player = null
        coverImageView.visibility = View.VISIBLE
        if (current === this) current = null
        callback?.onPlayStateChanged(false)
        callback?.onProgress(played)
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
        // Without a player only the flag changes; the next startPlay applies it.
        player?.volume = if (muted) 0f else 1f
        callback?.onMuteChanged(muted)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window releases the player and shows the cover again.
        stopPlay()
    }

    companion object {
        /**
         * Shared by all layouts: set by startPlay, cleared by stopPlay and stopAutoPlay.
         */
        private var current: AutoPlayLayout? = null

        /** The layout that plays now, if one does. */
        @JvmStatic
        fun currentLayout(): AutoPlayLayout? = current

        @JvmStatic
        fun stopAutoPlay() {
            current?.stopPlay()
            // Cleared again after stopPlay, which also resets a current layout that had no player.
            current = null
        }
    }
}
