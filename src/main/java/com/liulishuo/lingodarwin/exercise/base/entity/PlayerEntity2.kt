/*
 * Extends the audio playable entity with two AudioPlayerView2 controls sharing one player: the
 * primary plays at 1x and the secondary at 0.7x. A click on either view stops the active view,
 * sets the speed and makes the clicked view the active audioPlayer. It then runs the extra
 * controlBlock and the caller's block. fadeOutAll and fadeInSecondary show or hide the views and
 * animate the container's layout change, completing when that transition ends. observeReady clears
 * the extra block and returns to the primary view at 1x before delegating to the base readiness
 * signal.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.ex.getSpeed
import com.liulishuo.lingodarwin.center.ex.setSpeed
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingoplayer.view.SeekProgressView
import rx.Completable
import rx.Observable

open class PlayerEntity2(
    context: Context,
    lifecycle: Lifecycle?,
    url: String,
    private val container: ViewGroup?,
    private val primaryView: AudioPlayerView2?,
    private val secondaryView: AudioPlayerView2?
) : AudioPlayableEntity(
    context,
    lifecycle,
    url,
    primaryView
) {
    private var controlBlock: ((AudioPlayerView2) -> Unit)? = null

    /**
     * Both views get no-op callbacks, so completion follows only the container transition and not
     * the views' own show callbacks.
     */
    fun fadeOutAll(): Completable {
        return Completable.fromEmitter {
            primaryView?.show(object : AudioPlayerView2.AudioCompleteCallback {
                override fun onComplete() {}
            })
            secondaryView?.show(object : AudioPlayerView2.AudioCompleteCallback {
                override fun onComplete() {}
            })
            // Without a container there is nothing to animate, so the Completable finishes right
            // away.
            if (container == null) {
                it.onCompleted()
                return@fromEmitter
            }
            val transition = AutoTransition()
                .setDuration(260)
            val transitionListener = object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    transition.removeListener(this)
                    it.onCompleted()
                }
            }
            transition.addListener(transitionListener)
            TransitionManager.beginDelayedTransition(container!!, transition)
        }
    }

    fun fadeInSecondary(): Completable {
        return Completable.fromEmitter { emitter ->
            if (secondaryView == null) {
                emitter.onCompleted()
                return@fromEmitter
            }
            // The 260 ms transition starts only after hide reports completion.
            secondaryView.hide(object : AudioPlayerView2.AudioCompleteCallback {
                override fun onComplete() {
                    if (container == null) {
                        emitter.onCompleted()
                        return
                    }
                    val transition = AutoTransition()
                        .setDuration(260)
                    val transitionListener = object : TransitionListenerAdapter() {
                        override fun onTransitionEnd(transition: Transition) {
                            super.onTransitionEnd(transition)
                            transition.removeListener(this)
                            emitter.onCompleted()
                        }
                    }
                    transition.addListener(transitionListener)
                    TransitionManager.beginDelayedTransition(container!!, transition)
                }
            })
        }
    }

    /**
     * An exact float match against the 0.7F set by a secondary-view click; reset and primary-view
     * clicks put the speed back to 1F.
     */
    val isSlowSpeed: Boolean
        get() = player.getSpeed() == 0.7F

    fun reset() {
        player.setSpeed(1F)
        audioPlayer = primaryView
    }

    override fun setOnControlClickListener(block: (AudioPlayerView2) -> Unit) {
        // Both views share one listener, and each call replaces the earlier one on both views. A
        // view that is neither leaves speed and audioPlayer unchanged but still runs both blocks.
        val listener: ((AudioPlayerView2) -> Unit) = { v ->
            if (v == secondaryView) {
                audioPlayer?.stop()
                player.setSpeed(0.7f)
                audioPlayer = secondaryView
            } else if (v == primaryView) {
                audioPlayer?.stop()
                player.setSpeed(1F)
                audioPlayer = primaryView
            }
            controlBlock?.invoke(v)
            block(v)
        }
        primaryView?.setOnControlClickListener(listener)
        secondaryView?.setOnControlClickListener(listener)
    }

    override fun setEnable(enable: Boolean) {
        primaryView?.setEnable(enable)
        secondaryView?.setEnable(enable)
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
        // Attaches only to the view that is active at call time; a later switch of audioPlayer
        // does not move the listener.
        audioPlayer?.setOnScrubListener(listener)
    }

    override fun observeReady(): Observable<Boolean> {
        // The action runs at subscription, while super.observeReady() is called when this method
        // is called. The Completable part emits nothing, so every value comes from the base
        // signal.
        return Completable.fromAction {
            updateControlBlock(null)
            reset()
        }.toObservable<Boolean>().mergeWith(super.observeReady())
    }

    /**
     * Extra listener run after the speed switch on every control click.
     */
    fun updateControlBlock(block: ((AudioPlayerView2) -> Unit)?) {
        controlBlock = block
    }
}
