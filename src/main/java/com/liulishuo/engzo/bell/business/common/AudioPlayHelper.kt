/*
 * Extension helpers that play short bundled audio clips and chained media on the app's players.
 * Each single-clip helper goes through playSingleMedia, which adds a MediaPlayer2 listener, sets
 * the source and starts playback; the listener removes itself on completion or error, so later
 * plays on the same player don't fire earlier callbacks. playDiscontinuitySources does the same
 * for several sources joined into one ConcatenatingMediaSource. The Rx variants wrap
 * playSingleMedia in a Completable.
 */
package com.liulishuo.engzo.bell.business.common

import android.media.AudioManager
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PlayableSource
import com.liulishuo.lingodarwin.center.media.UriPlayableSource
import io.reactivex.Completable

/**
 * Each call picks one entry with random(), so the same clip can repeat; random() throws on an
 * empty array, so every pool needs at least one entry.
 */
private val correctSounds = arrayOf(
    "user_answer_correct_random_1.aac",
    "user_answer_correct_random_2.aac",
    "user_answer_correct_random_3.aac",
    "user_answer_correct_random_4.aac",
    "user_answer_correct_random_5.aac",
    "user_answer_correct_random_6.aac",
    "user_answer_correct_random_7.aac",
    "user_answer_correct_random_8.aac"
)

/**
 * endAction is given to both the finish and the error path, so the caller's flow goes on even if
 * the asset fails to play.
 */
fun MediaPlayer2.playCorrectEffect(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource("correct.aac"),
    onFinished = { endAction() },
    errorAction = { endAction() }
)

fun MediaPlayer2.playRandomCorrectFeedback(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource(correctSounds.random()),
    onFinished = { endAction() },
    errorAction = { endAction() }
)

private val generalSounds = arrayOf(
    "user_answer_general_1.aac",
    "user_answer_general_2.aac"
)

fun MediaPlayer2.playGeneralFeedback(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource(generalSounds.random()),
    onFinished = { endAction() },
    errorAction = { endAction() }
)

fun MediaPlayer2.playWrongEffect(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource("wrong.aac"),
    onFinished = { endAction() },
    errorAction = { endAction() }
)

private val badSounds = arrayOf(
    "user_answer_bad_random_1.aac",
    "user_answer_bad_random_2.aac"
)

fun MediaPlayer2.playRandomBadFeedback(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource(badSounds.random()),
    onFinished = { endAction() },
    errorAction = { endAction() }
)

private val tryAgainFiles = arrayOf(
    "please_try_answer_again_1.aac",
"please_try_answer_again_2.aac"
)

fun MediaPlayer2.playTryAgainEffect(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource(tryAgainFiles.random()),
    onFinished = { endAction() },
    errorAction = { endAction() }
)

/**
 * Returns the same array playTryAgainEffect draws from, not a copy, so writing into it changes
 * that helper's choices.
 */
fun tryAgainSounds() = tryAgainFiles

/**
 * Stops what is playing, then runs endAction.
 */
fun MediaPlayer2.stopThen(endAction: () -> Unit) {
    stop()
    endAction()
}

/**
 * Plays the source already set on the player again; endAction runs when it ends, by finish or
 * error.
 */
fun MediaPlayer2.replayThen(endAction: () -> Unit) {
    // Added before start() so this run's end is not missed; it removes itself on either outcome so
    // endAction fires once.
    addListener(object : MediaPlayer2.PlayerListenerAdapter() {
        override fun onComplete(fromStop: Boolean) {
            super.onComplete(fromStop)
            removeListener(this)
            endAction()
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            removeListener(this)
            endAction()
        }
    })
    start()
}

/**
 * Completion and error go to separate callbacks here; with a null errorAction a failed clip
 * invokes nothing, and completeAction never runs.
 */
fun MediaPlayer2.playStartRecordEffect(
    completeAction: () -> Unit,
    errorAction: ((Throwable) -> Unit)?
) = playSingleMedia(source = AssetPlayableSource("record_start.aac"),
    onFinished = { completeAction() },
    errorAction = { errorAction?.invoke(it) })

/**
 * onEnd fires after completion or error alike, so endAction can't tell which happened.
 */
fun MediaPlayer2.playEndRecordEffect(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource("record_end.aac"),
    onEnd = endAction
)

/**
 * The flag is read when this is called, not on subscribe; when it is off, the Completable
 * completes at once without playing.
 */
fun MediaPlayer2.playSampleGuide() =
    if (LocalFlavorHelper.school.getConfig().isSampleGuideEnabled()) playSingleMediaRx(AssetPlayableSource("listen_to_the_sample_audio.aac"))
    else Completable.complete()

fun MediaPlayer2.playIntonationInGroupSAudio(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource("try_intonation_in_group_s.aac"),
    onEnd = endAction
)

fun MediaPlayer2.playIntonationInGroupSSliceAudio(
    endAction: () -> Unit
) = playSingleMedia(source = AssetPlayableSource("try_intonation_in_group_s_slice.aac"),
    onEnd = endAction
)

/**
 * Each source becomes one window of the concatenated source. onFinished gets true when playback
 * ran to the end, and false when it was stopped or sources is empty. onDiscontinuity gets the
 * ExoPlayer reason and current window index: with three sources, entering the second reports index
 * 1.
 */
fun CouchPlayer.playDiscontinuitySources(
    sources: Array<MediaSource>,
    snapshotSuffix: String = "",
    onStart: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    errorAction: ((Throwable) -> Unit)? = null,
    onFinished: ((Boolean) -> Unit)? = null,
    onDiscontinuity: ((Int, Int) -> Unit)? = null
) {
    // Nothing is registered in this case, so no other callback follows.
    if (sources.isEmpty()) {
        onFinished?.invoke(false)
        return
    }

    // Window changes are only seen on the underlying ExoPlayer, so a second listener goes there;
    // it must be removed together with the MediaPlayer2 one.
    val playerListener = object : Player.EventListener {
        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
            onDiscontinuity?.invoke(reason, player.currentWindowIndex)
        }
    }
    player.addListener(playerListener)

    val segmentedMediaSource = ConcatenatingMediaSource(*sources)
    addListener(object : MediaPlayer2.PlayerListenerAdapter() {
        override fun onStart() {
            super.onStart()
            // Starting from the very beginning is reported as entering the first window
            if (player.currentPosition == 0L) {
                onDiscontinuity?.invoke(0, 0)
            }
            onStart?.invoke()
        }

        override fun onPause() {
            super.onPause()
            onPause?.invoke()
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            removeListeners()
            errorAction?.invoke(error)
        }

        override fun onComplete(fromStop: Boolean) {
            super.onComplete(fromStop)
            removeListeners()
            onFinished?.invoke(!fromStop)
        }

        // Runs on both terminal events so neither listener leaks into later plays on this player.
        private fun removeListeners() {
            this@playDiscontinuitySources.removeListener(this)
            this@playDiscontinuitySources.player.removeListener(playerListener)
        }
    })
    // Both listeners are attached before setSource and start, so the first onStart and window
    // events are caught.
    setSource(UriPlayableSource(Uri.EMPTY, segmentedMediaSource, snapshotSuffix))
    start()
}

/**
 * Returns the given source unchanged. On completion onFinished runs, then onEnd; on error
 * errorAction runs, then onEnd. onStart, onPause and onProgress may fire many times before the
 * listener is removed.
 */
fun MediaPlayer2.playSingleMedia(
    source: PlayableSource<*>,
    onStart: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onFinished: ((Boolean) -> Unit)? = null,
    errorAction: ((Throwable) -> Unit)? = null,
    onEnd: (() -> Unit)? = null,
    onProgress: ((Int) -> Unit)? = null
): PlayableSource<*> {
    addListener(object : MediaPlayer2.PlayerListenerAdapter() {
        override fun onStart() {
            super.onStart()
            onStart?.invoke()
        }

        override fun onPause() {
            super.onPause()
            onPause?.invoke()
        }

        override fun onComplete(fromStop: Boolean) {
            super.onComplete(fromStop)
            removeListener(this)
            onFinished?.invoke(!fromStop)
            onEnd?.invoke()
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            removeListener(this)
            errorAction?.invoke(error)
            onEnd?.invoke()
        }

        override fun onProgress(position: Int) {
            super.onProgress(position)
            onProgress?.invoke(position)
        }
    })
    @Suppress("UNCHECKED_CAST")
    setSource(source as PlayableSource<out Any>)
    start()
    return source
}

fun MediaPlayer2.playSoundEffectRx(
    sound: String,
    onStart: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null
) = playSingleMediaRx(AssetPlayableSource(sound), onStart, onPause)

/**
 * Playback starts on each subscription; fromStop is ignored, so a stopped clip still completes.
 */
fun MediaPlayer2.playSingleMediaRx(
    source: PlayableSource<*>,
    onStart: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null
): Completable =
    Completable.create { emitter ->
        playSingleMedia(source, onStart, onPause,
            onFinished = { emitter.onComplete() },
            errorAction = { error -> emitter.onError(error) }
        )
    }

/**
 * The focus listener stays set until the lifecycle sends ON_DESTROY, when it is cleared and the
 * observer detaches.
 */
fun CouchPlayer.listenAudioFocusChange(
    lifeCycle: Lifecycle,
    audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener
) {
    setAudioFocusListener(audioFocusChangeListener)
    lifeCycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                setAudioFocusListener(null)
                lifeCycle.removeObserver(this)
            }
        }
    })
}
