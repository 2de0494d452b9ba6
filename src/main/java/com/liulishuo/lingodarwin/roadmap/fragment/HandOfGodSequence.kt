/*
 * Moves the hand layout through five translation targets, each paired with a movement sound, then
 * plays a spring wobble with a whistle and finally dims the root background. Steps are joined with
 * andThen, so each starts after the previous one completes; inside a step the animation and sound
 * are merged, and both must finish. Each vertical target is a fraction of the container height
 * capped at the hand height. Each horizontal target is a fraction of the hand width, except the
 * fifth, which also depends on the container width. The fragment root is made clickable at the
 * start and left that way; HandOfGodHider or AvatarHandFlight resets it later.
 */
package com.liulishuo.lingodarwin.roadmap.fragment

import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.animation.toCompletable
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingoplayer.util.UriUtil
import kotlin.math.min
import rx.Completable
import rx.functions.Func0

class HandOfGodSequence(
    private val root: View,
    private val handView: View,
    private val containerWidth: Int,
    private val containerHeight: Int,
    private val fragment: BaseFragment
) {

    /**
     * Read from the fragment's resources at construction, so the fragment must be attached when
     * this object is created.
     */
    private val handWidth =
        fragment.resources.getDimensionPixelSize(R.dimen.roadmap_hand_of_god_width)
    private val handHeight =
        fragment.resources.getDimensionPixelSize(R.dimen.roadmap_hand_of_god_height)

    /**
     * Created lazily on first use and bound to the fragment's lifecycle; play calls playEffect
     * while building the chain.
     */
    private val player by lazy { DWSoundPoolPlayer(fragment.requireContext(), fragment.lifecycle) }

    fun play(): Completable {
        fragment.view?.isClickable = true

        return moveFirst()
            .andThen(moveSecond())
            .andThen(moveThird())
            .andThen(moveFourth())
            .andThen(moveFifth())
            .andThen(playWhistle())
            .andThen(dimBackground())
    }

    private fun moveFirst(): Completable {
        // Capped at the hand height: with container height 1000 and hand height 600, min(600, 850)
        // gives 600.
        val topTranslionY = min(handHeight.toFloat(), containerHeight * 0.85f)
        return Completable.merge(
            animateTo(handView, 0f, topTranslionY, 800),
            playEffect("moving.aac")
        )
    }

    private fun moveSecond(): Completable {
        // For a hand width of 400 px this is 120 px.
        val topTranslionX = handWidth * 0.3f
        val topTranslionY = min(handHeight.toFloat(), containerHeight * 0.6f)
        return Completable.merge(
            animateTo(handView, topTranslionX, topTranslionY, 700),
            playEffect("moving.aac")
        )
    }

    private fun moveThird(): Completable {
        val pressedTranslionX = handWidth * 0.42f
        // This is the deepest vertical fraction of the five steps; with container height 500 and
        // hand height 600 it gives 460.
        val pressedTranslionY = min(handHeight.toFloat(), containerHeight * 0.92f)
        return Completable.merge(
            animateTo(
                handView,
                pressedTranslionX,
                pressedTranslionY,
                700
            ),
            playEffect("moving.aac")
        )
    }

    private fun moveFourth(): Completable {
        // The x target falls back to 8% of the hand width, for example 32 px when the hand is 400
        // px wide.
        val hiddenTranslationX = handWidth * 0.08f
        val hiddenTranslationY = min(handHeight.toFloat(), containerHeight * 0.77f)
        return Completable.merge(
            animateTo(
                handView,
                hiddenTranslationX,
                hiddenTranslationY,
                700
            ),
            playEffect("moving.aac")
        )
    }

    private fun moveFifth(): Completable {
        // With hand width 400 and container width 1080, this is (400 − 1080) / 2 = −340 px.
        val handTopTranslationX = (handWidth - containerWidth) / 2f
        val handTopTranslationY = min(handHeight.toFloat(), containerHeight * 0.4f)
        return Completable.merge(
            animateTo(
                handView,
                handTopTranslationX,
                handTopTranslationY,
                700
            ),
            playEffect("moving.aac")
        )
    }

    /**
     * The spring and the whistle are merged, so this step ends when both have finished.
     */
    private fun playWhistle(): Completable {
        return Completable.merge(
            springHand(),
            playEffect("whistle.aac")
        )
    }

    /**
     * HandOfGodHider later replaces this dim background with a transparent one.
     */
    private fun dimBackground(): Completable {
        return Completable.fromAction {
            root.setBackgroundResource(R.color.black_alpha_80_percent)
        }
    }

    /**
     * Deferred, so a new spring system is created only when this step starts; the emitter
     * completes when the spring's end callback fires.
     */
    private fun springHand(): Completable {
        return Completable.defer {
            Completable.fromEmitter { emitter ->
                SpringAnimator.create(SpringSystem.create())
                    .withConfig(950, 19, 34.0)
                    .target(handView)
                    .onEnd {
                        emitter.onCompleted()
                    }
                    .start()
            }
        }
    }

    /**
     * Deferring through TranslateCompletable sets up each step's animator only when the previous
     * step completes, not when play builds the chain.
     */
    private fun animateTo(view: View, x: Float, y: Float, duration: Long): Completable {
        return Completable.defer(
            TranslateCompletable(
                view,
                x,
                y,
                duration
            )
        )
    }

    /**
     * Effects are loaded from app assets by file name.
     */
    private fun playEffect(effect: String): Completable {
        return player.play(UriUtil.buildAssetUri(effect))
    }

    /**
     * This Func0 factory for Completable.defer builds the translation animation on each call.
     */
    private class TranslateCompletable(
        private val view: View,
        private val x: Float,
        private val y: Float,
        private val duration: Long
    ) : Func0<Completable> {
        override fun call(): Completable {
            return view.animate().translationX(x).translationY(y).setDuration(duration)
                .toCompletable()
        }
    }
}
