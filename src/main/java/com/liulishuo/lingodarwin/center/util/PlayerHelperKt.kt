/*
 * Plays a URI on a LingoPlayer that may be null, and fires an optional one-shot onEnd callback.
 * The callback runs when playback ends, on a player error, when start fails, or straight away when
 * there is no player. A weak map keeps one pending end listener per player, so a later playSource
 * call on that player removes the earlier listener before it adds its own.
 */
package com.liulishuo.lingodarwin.center.util

import android.net.Uri
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.player.LingoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The weak keys let players be collected. The weak values keep the map from holding listeners
 * alive, because the player's own listener list holds them.
 */
private val pendingEndListeners = WeakHashMap<LingoPlayer, WeakReference<PlaybackEventListener>>()

private fun LingoPlayer.detachEndListener(listener: PlaybackEventListener) {
    removeListener(listener)
    // The entry is cleared only while it still points at this listener, so a newer listener from a
    // later playSource call is not dropped.
    if (pendingEndListeners[this]?.get() === listener) pendingEndListeners.remove(this)
}

fun LingoPlayer?.playSource(
    source: Uri,
    isLive: Boolean = false,
    r128Enabled: Boolean = PluginManager.safeGet(ProfileApi::class.java).userConfigs.isR128Enable(),
    onEnd: (() -> Unit)? = null
) {
    val player = this
    if (player == null) {
        onEnd?.invoke()
        return
    }
    // A superseded request's onEnd never fires once a new source replaces it.
    pendingEndListeners.remove(player)?.get()?.let { player.removeListener(it) }
    player.setSource(source, isLive, r128Enabled)
    // An exception from start is caught here rather than thrown, so onEnd runs at once below and
    // no listener is attached.
    val startResult = runCatching { player.start() }
    if (startResult.isSuccess && onEnd != null) {
        val listener = object : PlaybackEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    // Detaching before calling onEnd keeps the callback one-shot, so a later ENDED
                    // state cannot call it again.
                    player.detachEndListener(this)
                    onEnd()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                player.detachEndListener(this)
                onEnd()
            }
        }
        player.addListener(listener)
        pendingEndListeners[player] = WeakReference(listener)
    }
    if (startResult.isFailure) {
        onEnd?.invoke()
    }
}
