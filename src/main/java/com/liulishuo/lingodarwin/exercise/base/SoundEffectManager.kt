/*
 * Plays short numbered sound effects through one audio player and turns the player's events into
 * start, complete and error callbacks for a single current listener. initPlayer must run first. It
 * builds the player, binds it to an optional lifecycle and attaches playerListener, which sends
 * each event to the listener field and then clears that field. play, playThen and
 * playAsCompletable look the id up in map and check the shared switch unless the id is in
 * gatedIds. They install their listener just before playback starts. A sound that is skipped or
 * cannot play still ends in a completion or error callback.
 */
package com.liulishuo.lingodarwin.exercise.base

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.lingodarwin.center.player.PlayerLogger
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.ExerciseAudioPlayer
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.lingoplayer.util.UriUtil
import rx.Completable

/**
 * 音效管理器
 * 使用时必须要先 [initPlayer] 后，使用 [play] 或 [playThen]
 */
class SoundEffectManager {

    /**
     * Null before initPlayer, after release, and after the lifecycle reaches ON_DESTROY. Each play
     * path copies it into a local once, so the null check and the play call see the same value.
     */
    private var player: LingoAudioPlayer? = null
    /**
     * Only one listener is held at a time. Each play or playThen overwrites it without notifying
     * the previous listener, and playerListener sets it to null after delivering complete, error
     * or cancel.
     */
    var listener: PlaySoundEffectListener? = null

    private val map: Map<Int, Uri> = mapOf(
        Pair(1, UriUtil.uriOf("correct.aac")),
        Pair(2, UriUtil.uriOf("wrong.aac")),
        Pair(3, UriUtil.uriOf("start_record.aac")),
        Pair(4, UriUtil.uriOf("stop_record.aac")),
        Pair(5, UriUtil.uriOf("time_out.aac")),
        Pair(6, UriUtil.uriOf("please_try_again.aac")),
        Pair(7, UriUtil.uriOf("coin.aac")),
        Pair(8, UriUtil.uriOf("text_presentation.aac")),
        Pair(9, UriUtil.uriOf("word_guess_hint.aac")),
        Pair(10, UriUtil.uriOf("c2c_01_warm_up_starts.aac")),
        Pair(11, UriUtil.uriOf("c2c_02_warm_up_ends.aac")),
        Pair(12, UriUtil.uriOf("c2c_03_task_begins.aac")),
        Pair(13, UriUtil.uriOf("c2c_04_following_information.aac")),
        Pair(14, UriUtil.uriOf("c2c_05_pick_up_information.aac")),
        Pair(15, UriUtil.uriOf("c2c_06_reading_task.aac")),
        Pair(16, UriUtil.uriOf("c2c_07_finish_the_task.aac")),
        Pair(17, UriUtil.uriOf("c2c_08_answer_again.aac")),
        Pair(18, UriUtil.uriOf("timer.aac")),
        Pair(19, UriUtil.uriOf("timeup.aac")),
        Pair(20, UriUtil.uriOf("show_record_score.aac")))

    companion object {

        // It lives in the companion, so one switch serves every instance. While it is null or
        // returns false, ids outside gatedIds are skipped instead of played.
        private var enabledProvider: (() -> Boolean)? = null

        /**
         * 设定音效播放开关
         */
        fun setEnabledProvider(provider: (() -> Boolean)?) {
            this.enabledProvider = provider
        }
    }

    // 这些音效不受开关影响，总是播放
    private val gatedIds: Set<Int> = setOf(
        6,
        10,
        11,
        12,
        13,
        14,
        15,
        16,
        17)

    /**
     * 初始化播放器
     * @param enabled 默认值初始化音效播放保持打开
     * @param lifecycle 可选，如果传递会起自动被绑定
     */
    fun initPlayer(
        context: Context,
        lifecycle: Lifecycle? = null,
        enabled: Boolean = true
    ) {
        player = ExerciseAudioPlayer(context).also {
            it.setStreamType(AudioManager.STREAM_MUSIC)
            it.setEnabled(enabled)
            it.setListener(PlayerLogger("SoundEffectManager"))
            it.bindToLifecycle(lifecycle)
            // On ON_DESTROY this observer only drops the player and listener references. After
            // that, play reports the init error and playThen runs its block at once.
            lifecycle?.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun release() {
                    player = null
                    listener = null
                }
            })
            // Added alongside the PlayerLogger set above, so both receive the player's events.
            it.addListener(playerListener)
        }
    }

    private fun isGated(id: Int) = gatedIds.contains(id)

    private val playerListener = object : PlaybackEventListener() {
        // The READY branch calls onStart on every READY report, so one sound can produce more than
        // one onStart. StartOnceListener filters out the repeats.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            when (playbackState) {
                // STATE_READY
                3 -> listener?.onStart()

                // STATE_ENDED
                4 -> {
                    listener?.onComplete()
                    // Clearing the field after delivery stops a later event from the same player
                    // reaching an old listener.
                    listener = null
                }

                else -> {
                    // STATE_BUFFERING 或仍在播放时不算取消
                    if (playbackState == 2 || playWhenReady) return
                    // This is reached when the state is not ready, ended or buffering and playback
                    // is not requested. The listener gets SoundEffectCancelException and is then
                    // dropped.
                    listener?.onError(SoundEffectCancelException("pause or stopped"))
                    listener = null
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            listener?.onError(error)
            listener = null
        }
    }

    /**
     * @param id 音效编号，即 map 中的键
     */
    fun play(id: Int, listener: PlaySoundEffectListener? = null) {
        // Example: with no provider set, play(1) skips the player and calls onStart and then
        // onComplete right away. play(6) still plays because 6 is in gatedIds.
        if (!isGated(id)) {
            val enabledNow = enabledProvider?.invoke()
            if (enabledNow != true) {
                listener?.onStart()
                listener?.onComplete()
                return
            }
        }
        val uri = map[id]
        val localPlayer = player
        when {
            uri == null -> listener?.onError(IllegalArgumentException("can not find audio file for $id"))
            localPlayer == null -> listener?.onError(IllegalStateException("SoundEffectManager should init before play"))
            else -> {
                // The field is stored only on the path that actually plays. The skip and error
                // paths call the parameter directly and leave the field untouched.
                this.listener = listener
                localPlayer.play(uri)
            }
        }
    }

    fun playThen(id: Int, finishedBlock: (() -> Unit)) {
        if (!isGated(id)) {
            val enabledNow = enabledProvider?.invoke()
            if (enabledNow != true) {
                finishedBlock.invoke()
                return
            }
        }
        val uri = map[id]
        val localPlayer = player
        if (uri == null || localPlayer == null) {
            finishedBlock.invoke()
            return
        }
        // The wrapper keeps the default onStart logging and runs finishedBlock on completion,
        // error or cancel alike.
        listener = object : PlaySoundEffectListener {
            override fun onComplete() {
                finishedBlock.invoke()
            }

            override fun onError(throwable: Throwable) {
                finishedBlock.invoke()
            }
        }
        localPlayer.play(uri)
    }

    /**
     * False both while nothing is playing and when no player exists.
     */
    val isPlaying
        get() = player?.isPlaying() == true

    fun stop() {
        player?.stop()
    }

    /**
     * Each subscription calls play again. A skipped sound completes synchronously, and an unknown
     * id or missing player errors with the exception play builds.
     */
    fun playAsCompletable(id: Int): Completable =
        Completable.create { subscriber ->
            play(id, object : PlaySoundEffectListener {
                override fun onComplete() {
                    super.onComplete()
                    subscriber.onCompleted()
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    subscriber.onError(throwable)
                }
            })
        }

    /**
     * Only the player is dropped; the listener field keeps whatever was last set.
     */
    fun release() {
        player?.release()
        player = null
    }

    /**
     * 只向 delegate 转发第一次 onStart
     */
    class StartOnceListener(private val delegate: PlaySoundEffectListener) :
        PlaySoundEffectListener {

        /**
         * Never reset, so one instance forwards onStart once for its whole life. It is set only
         * after the delegate call, so a delegate that throws gets another attempt.
         */
        private var started = false

        override fun onStart() {
            if (started) return
            delegate.onStart()
            started = true
        }

        override fun onError(throwable: Throwable) {
            delegate.onError(throwable)
        }

        override fun onComplete() {
            delegate.onComplete()
        }
    }

    /**
     * Every method has a logging default, so implementers override only what they need. The
     * overrides in playAsCompletable call super to keep that log.
     */
    interface PlaySoundEffectListener {
        fun onStart() {
            ExerciseLogger.info("SoundEffectManager", "PlaySoundEffectListener on start")
        }

        fun onError(throwable: Throwable) {
            ExerciseLogger.error("SoundEffectManager", throwable, "PlaySoundEffectListener on onError")
        }

        fun onComplete() {
            ExerciseLogger.info("SoundEffectManager", "PlaySoundEffectListener on onComplete")
        }
    }
}
