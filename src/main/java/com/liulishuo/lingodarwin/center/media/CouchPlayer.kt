/*
 * Wraps a lazily created FocusAwarePlayer behind MediaPlayer2. setSource prepares it from a
 * PlayableSource, start, pause and stop drive it, and its ExoPlayer events become PlayerListener
 * callbacks plus tracked actions. Completion is a two-step handshake: reaching ENDED stops the
 * player, and onComplete fires only on the IDLE state that follows, so a start issued in between
 * is queued until then. The current source is cleared on completion and on error, and start
 * requires one to be set. Lifecycle events pause, resume or release the player.
 */
package com.liulishuo.lingodarwin.center.media

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.media.MediaPlayer2.PlayerListener

import java.util.UUID

class CouchPlayer(context: Context, private val name: String) : MediaPlayer2 {

    companion object

    /**
     * Holding only the application context means the player never keeps a reference to the context
     * passed in, such as an Activity.
     */
    private val appContext: Context = context.applicationContext

    private val listeners = arrayListOf<PlayerListener>()

    /**
     * Bridges ExoPlayer callbacks: errors go to reportError, state changes to handleState, and
     * position discontinuities are forwarded as onProgress with their reason code.
     */
    private val playerListener = object : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            reportError(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            AppLogger.info(logTag, "${source?.describe()} ready:%s, state:%s", playWhenReady, playbackState)
            handleState(playWhenReady, playbackState)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
            notifyProgress(reason)
        }
    }

    /**
     * Created on first access, with the bridge listener attached once; a failed audio focus
     * request is reported to listeners as an error. The JvmName keeps this getter from clashing
     * with getPlayer(), which returns the underlying SimpleExoPlayer.
     */
    @get:JvmName("getFocusAwarePlayer")
    val player by lazy {
        FocusAwarePlayer(appContext, Runnable {
            reportError(IllegalStateException("request audio focus failed"))
        }).apply {
            addListener(playerListener)
        }
    }

    private fun getOpenLingoPlayer() = player

    private var source: PlayableSource<out Any>? = null

    /**
     * True only while playback is paused by ON_PAUSE, so ON_RESUME restarts what the lifecycle
     * paused and never undoes a pause the caller asked for.
     */
    private var pausedByLifecycle = false

    private val uuid = UUID.randomUUID().toString()

    private var tag: Any? = null

    override fun setTag(tag: Any) {
        this.tag = tag
    }

    override fun getTag(): Any? {
        return tag
    }

    override fun setPrepared(prepared: Boolean) {
        // do nothing
    }

    private val logTag = "CouchPlayer@$name"

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * 单个音频完成后, 需要等待播放器回到 IDLE 状态
     */
    @Volatile
    private var waitingForIdle = false

    /**
     * The source that reached ENDED, kept until its completion is reported on IDLE
     */
    private var endedSource: PlayableSource<out Any>? = null

    /**
     * 等待 IDLE 状态后再执行的 start 操作
     */
    private var pendingStart: Runnable? = null

    /**
     * Each notify method loops over a copy of listeners, so a callback can add or remove listeners
     * without breaking the iteration.
     */
    private fun notifyPaused() {
        AppLogger.info(logTag, "${source?.describe()} emit pause")
        val tempListeners = arrayListOf<PlayerListener>().apply {
            addAll(listeners)
        }
        for (listener in tempListeners) {
            listener.onPause()
        }
        UmsTracker.trackAction("onPlayerPause", mapOf("uuid" to uuid, "name" to name))
    }

    private fun notifyStarted() {
        AppLogger.info(logTag, "${source?.describe()} emit start")
        val tempListeners = arrayListOf<PlayerListener>().apply {
            addAll(listeners)
        }
        for (listener in tempListeners) {
            listener.onStart()
        }
        UmsTracker.trackAction("onPlayerStart", mapOf("uuid" to uuid, "name" to name))
    }

    /**
     * Clears source before notifying, so listeners see hasSource() as false and may call setSource
     * for the next item inside onComplete.
     */
    private fun notifyComplete(fromStop: Boolean) {
        AppLogger.info(logTag, "${source?.describe()} emit complete, is from stop:%s", fromStop)
        source = null
        val tempListeners = arrayListOf<PlayerListener>().apply {
            addAll(listeners)
        }
        for (listener in tempListeners) {
            listener.onComplete(fromStop)
        }
        UmsTracker.trackAction("onPlayerComplete", mapOf(
                "uuid" to uuid,
                "name" to name,
                "fromStop" to "$fromStop"))
    }

    /**
     * Pauses playback and drops the source. Listeners get a PlayableException carrying the source
     * description, or "unknown message" when no source was set, and the tracked message adds the
     * stack trace.
     */
    private fun reportError(e: Exception) {
        getOpenLingoPlayer().pause()
        val des = source?.describe() ?: "unknown message"
        source = null
        AppLogger.exception(logTag, e, "emit error:%s", des)
        val tempListeners = arrayListOf<PlayerListener>().apply {
            addAll(listeners)
        }
        for (listener in tempListeners) {
            listener.onError(PlayableSource.PlayableException(
                    des, e))
        }
        UmsTracker.trackAction("onPlayerError", mapOf(
                "uuid" to uuid,
                "name" to name,
                "errorMsg" to "${des}-${Log.getStackTraceString(e)}"))
    }

    private fun notifyProgress(reason: Int) {
        val tempListeners = arrayListOf<PlayerListener>().apply {
            addAll(listeners)
        }
        for (listener in tempListeners) {
            listener.onProgress(reason)
        }
    }

    // playbackState: 1 = IDLE, 3 = READY, 4 = ENDED
    private fun handleState(playWhenReady: Boolean, playbackState: Int) {
        // stop() moves the player to IDLE; completion is reported only when that IDLE arrives, and
        // endedSource records which source finished.
        if (playWhenReady && playbackState == 4) {
            getOpenLingoPlayer().pause()
            getOpenLingoPlayer().stop()
            endedSource = source
            waitingForIdle = true
        } else if (playWhenReady && playbackState == 3) {
            notifyStarted()
        } else if (!playWhenReady && playbackState == 3) {
            notifyPaused()
        } else if (!playWhenReady && playbackState == 1) {
            // Only an IDLE that follows ENDED reports completion; the IDLE after stop() is ignored
            // here because stop() emits its own completion.
            if (waitingForIdle) {
                waitingForIdle = false
                // If setSource ran between ENDED and IDLE, source is no longer endedSource and is
                // saved because notifyComplete nulls it. Example: A ends, the caller sets B and
                // calls start; at IDLE newSource is B, onComplete(false) fires, source becomes B
                // again unless a listener already set another, and then the queued start plays.
                val newSource = source.takeIf { it !== endedSource }
                endedSource = null
                notifyComplete(false)
                if (source == null) source = newSource
                pendingStart?.run()
                pendingStart = null
            }
        }
    }

    override fun setLooping(looping: Boolean) {
        getOpenLingoPlayer().setLooping(looping)
    }

    override fun setMuted(muted: Boolean) {
        // do nothing
    }

    override fun setSpeed(speed: Float) {
        getOpenLingoPlayer().setSpeed(speed)
    }

    override fun setSource(source: PlayableSource<out Any>) {
        this.source = source
        val pSource = source.getSource()
        // A String is parsed as a URI; a MediaSource is wrapped in MediaSourceFactory with the
        // fixed stance URI; any other type throws IllegalArgumentException, with source already
        // assigned.
        when (pSource) {
            is String -> {
                getOpenLingoPlayer().prepare(Uri.parse(pSource), false)
            }
            is MediaSource -> {
                getOpenLingoPlayer().prepare(MediaSourceFactory.getStanceUri(), MediaSourceFactory(pSource), false)
            }
            is Uri -> {
                getOpenLingoPlayer().prepare(pSource, false)
            }
            else -> {
                throw IllegalArgumentException("unknown source type : ${pSource.javaClass}")
            }
        }
    }

    override fun isPlaying() = getOpenLingoPlayer().isPlaying

    override fun setVolume(volume: Float) {
        getOpenLingoPlayer().setVolume(volume)
    }

    fun hasSource() = source != null

    /**
     * Throws when no source is set, including after a completion or an error cleared it. While
     * waiting for IDLE the start is stored, and a later call replaces an earlier one, so at most
     * one deferred start runs.
     */
    override fun start() {
        source ?: throw IllegalStateException("please invoke setData method first")
        val runnable = Runnable {
            AppLogger.info(logTag, "${source?.describe()} start")
            getOpenLingoPlayer().start()
        }
        if (waitingForIdle) {
            AppLogger.info(logTag, "${source?.describe()} needs to be IDLE, delay start action")
            pendingStart = runnable
        } else {
            runnable.run()
        }
    }

    override fun pause() {
        getOpenLingoPlayer().pause()
    }

    /**
     * Acts only while playing, and then emits onComplete(true) itself; when paused or idle,
     * nothing is stopped and no completion is emitted.
     */
    override fun stop() {
        if (isPlaying()) {
            getOpenLingoPlayer().pause()
            getOpenLingoPlayer().stop()
            notifyComplete(true)
            pausedByLifecycle = false
        }
    }

    fun seekTo(position: Long) {
        getOpenLingoPlayer().seekTo(position)
    }

    /**
     * Detaches all PlayerListeners and the audio focus listener before releasing the player;
     * ON_DESTROY reaches this too.
     */
    fun release() {
        AppLogger.info(logTag, "${source?.describe()} release player")
        clearListeners()
        getOpenLingoPlayer().removeListener(playerListener)
        getOpenLingoPlayer().setAudioFocusListener(null)
        getOpenLingoPlayer().release()
        UmsTracker.trackAction("onPlayerRelease", mapOf("uuid" to uuid, "name" to name))
    }

    fun setAudioFocusListener(listener: AudioManager.OnAudioFocusChangeListener?) {
        getOpenLingoPlayer().setAudioFocusListener(listener)
    }

    override fun addListener(listener: PlayerListener) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    override fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    fun getPlayer(): SimpleExoPlayer = getOpenLingoPlayer().player

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pauseOnLifecycle()
            Lifecycle.Event.ON_RESUME -> resumeOnLifecycle()
            Lifecycle.Event.ON_DESTROY -> releaseOnDestroy()
            else -> {
            }
        }
    }

    private fun pauseOnLifecycle() {
        if (isPlaying() && source != null) {
            pausedByLifecycle = true
            pause()
        }
    }

    private fun resumeOnLifecycle() {
        if (pausedByLifecycle && source != null) {
            pausedByLifecycle = false
            start()
        }
    }

    private fun releaseOnDestroy() {
        release()
    }
}
