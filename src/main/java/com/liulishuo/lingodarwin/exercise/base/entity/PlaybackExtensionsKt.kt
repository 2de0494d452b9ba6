/*
 * Connects Rx playback Completables to a PausableAgent and limits how often a playback source
 * runs. The entity overload plays through play2() with the entity's own pause handler. The general
 * overload counts an ExoPlaybackException as completion and then routes the remaining errors: a
 * focus-loss stop pauses the activity, another PlaybackStopException goes to errorAction, and
 * anything else is logged and rethrown. oneShot and oneCompleted wrap a source so that later
 * subscriptions skip it.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.cccore.agent.PausableAgent
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import rx.Completable
import rx.Observable
import rx.Subscription

/**
 * Only ExoPlaybackException becomes onCompleted, so completeAction runs for it; any other error
 * still reaches onError.
 */
fun rx.Completable.ignorePlaybackException() = onErrorComplete { t -> t is ExoPlaybackException }

fun PausableAgent.subscribePlayback(
    audioPlayerEntity: AudioPlayerEntity,
    completeAction: (() -> Unit)? = null,
    errorAction: ((Throwable) -> Unit)? = null,
    subscribeAction: ((Subscription) -> Unit)? = null
) = subscribePlayback(
        playbackCompletable = audioPlayerEntity.play2(),
        pauseActivityHandler = audioPlayerEntity.pauseActivityHandler,
        completeAction = completeAction,
        errorAction = errorAction,
        subscribeAction = subscribeAction
    )

fun PausableAgent.subscribePlayback(
    playbackCompletable: Completable,
    pauseActivityHandler: PauseActivityHandler,
    completeAction: (() -> Unit)? = null,
    errorAction: ((Throwable) -> Unit)? = null,
    subscribeAction: ((Subscription) -> Unit)? = null
) {
    subscribeCompletable(playbackCompletable.ignorePlaybackException(), object : ActionSubscriber() {
        override fun onStart() {
            super.onStart()
            subscribeAction?.invoke(this)
        }

        override fun onCompleted() {
            super.onCompleted()
            completeAction?.invoke()
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            // Branches are tried in order, so an error that matches both stop types takes the
            // pause branch.
            when (e) {
                is PlaybackStopByLossAudioFoucsException -> pauseActivityHandler.pauseActivity()
                is PlaybackStopException -> errorAction?.invoke(e)
                else -> {
                    ExerciseLogger.error("DarwinAudioPlayer", e, "subscribePlayback, onError: $e cause: ${e?.cause}")
                    // A null e is also wrapped, and the log line then shows null for both the
                    // error and its cause.
                    throw RuntimeException(e)
                }
            }
        }
    })
}

// Subscribes to the source only the first time; later subscriptions complete at once.
@Suppress("DEPRECATION")
fun Completable.oneShot() = Observable.just(null as Void?)
        .run {
            // The flag lives in this one Observable, so every subscriber of the returned
            // Completable shares it. It flips before the source runs, so a first run that fails is
            // never retried.
            var fired = false
            flatMapCompletable {
                if (!fired) {
                    fired = true
                    this@oneShot
                } else {
                    Completable.complete()
                }
            }
        }
        .toCompletable()

// Subscribes to the source until it has completed once; later subscriptions complete at once.
@Suppress("DEPRECATION")
fun Completable.oneCompleted() = Observable.just(null as Void?)
        .run {
            var completed = false
            flatMapCompletable {
                if (!completed) {
                    // The flag is set only on completion, so after an error or an unsubscribe the
                    // next subscription runs the source again.
                    this@oneCompleted.doOnCompleted { completed = true }
                } else {
                    Completable.complete()
                }
            }
        }
        .toCompletable()
