/*
 * Declares the playback contract CouchPlayer implements: a source, transport controls, settings, a
 * tag and PlayerListener callbacks. Extending LifecycleEventObserver lets an implementation be
 * added to a Lifecycle directly.
 */
package com.liulishuo.lingodarwin.center.media

import androidx.lifecycle.LifecycleEventObserver

interface MediaPlayer2 : LifecycleEventObserver {

    /**
     * 设置当前播放的音频
     */
    fun setSource(source: PlayableSource<out Any>)

    fun addListener(listener: PlayerListener)

    fun removeListener(listener: PlayerListener)

    fun isPlaying(): Boolean

    fun start()

    fun pause()

    fun stop()

    fun setVolume(volume: Float)

    fun setTag(tag: Any)

    fun getTag(): Any?

    fun setSpeed(speed: Float)

    fun setLooping(looping: Boolean)

    fun setPrepared(prepared: Boolean)

    fun setMuted(muted: Boolean)

    interface PlayerListener {
        fun onComplete(fromStop: Boolean)

        fun onProgress(reason: Int)

        fun onPause()

        fun onStart()

        fun onError(error: Throwable)
    }

    /**
     * No-op implementations of every callback, so a subclass overrides only the events it needs.
     */
    open class PlayerListenerAdapter : PlayerListener {
        override fun onComplete(fromStop: Boolean) {

        }

        override fun onProgress(reason: Int) {
        }

        override fun onPause() {
        }

        override fun onStart() {
        }

        override fun onError(error: Throwable) {
        }
    }
}
