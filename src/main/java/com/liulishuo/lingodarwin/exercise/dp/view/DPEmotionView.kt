/*
 * A FrameLayout that plays a pass or fail feedback sequence and then hides itself. First the
 * emotion icon scales and fades in, then on a pass it plays its Lottie animation. Next the icon
 * slides to an anchor while the text slides in, and finally the whole view fades out before the
 * caller's callback runs. Each step is a Completable that finishes from an animator end or cancel
 * listener. That lets the steps chain with andThen and run in order on the main thread.
 * playEmotion resets the view state first, because later steps read the views' laid-out positions
 * and sizes.
 */
package com.liulishuo.lingodarwin.exercise.dp.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.center.ex.getRelativeLeftIn
import com.liulishuo.lingodarwin.ui.util.RoundOutlineProvider
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import kotlinx.android.synthetic.main.view_dialogue_practice_emtion.view.*
import rx.Completable

class DPEmotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {}

    init {
        inflate(context, R.layout.view_dialogue_practice_emtion, this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lottieEmotion.outlineProvider = RoundOutlineProvider()
            emotionText.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The rounded rect starts 50 px left of the view, so its rounded left corners
                    // lie outside the view's bounds. The radius is 10 dp converted to pixels.
                    outline.setRoundRect(-50, 0, view.width, view.height, DensityUtil.dip2px(context, 10f).toFloat())
                }
            }
        }
    }

    fun playEmotion(isRight: Boolean, callback: () -> Unit) {
        // fromEmitter is lazy, so the Lottie playback built here starts only when the chain
        // reaches it. On a fail, the sad image is shown and an already-complete Completable lets
        // the chain go straight to the movement step.
        val animLottie: Completable = if (isRight) {
            emotionText.setText(R.string.dialogue_practice_feedback_passed)
            animEmotionLottie()
        } else {
            emotionText.setText(R.string.dialogue_practice_feedback_not_passed)
            lottieEmotion.setImageResource(R.drawable.darwin_icon_feedback_sad)
            ExerciseLogger.log("DPEmotionView", "animLottie play isRight:$isRight")
            Completable.complete()
        }

        // These resets undo the previous run. animMoveEmotion leaves translationX and scale
        // changed, and each step animates from these starting values.
        emotionText.alpha = 0f
        lottieEmotion.alpha = 0f
        lottieEmotion.translationX = 0f
        lottieEmotion.scaleX = 0.5f
        lottieEmotion.scaleY = 0.5f
        // animFadeOut leaves the view GONE with alpha 1, so it must be made visible again before
        // replaying.
        this.alpha = 1f
        this.visibility = View.VISIBLE

        // animMoveEmotion and animMoveText read left and width, which are only meaningful once the
        // view has been laid out.
        onceLayoutThen {
            // mergeWith runs the icon move and the text move together, and the fade-out waits for
            // both. onErrorComplete turns any error into completion, so the callback still runs.
            animScaleFadeIn()
                .andThen(animLottie)
                .andThen(
                    animMoveEmotion().mergeWith(animMoveText())
                )
                .andThen(animFadeOut())
                .subscribeOn(Schedulers2.mainThread())
                .observeOn(Schedulers2.mainThread())
                .onErrorComplete()
                .subscribe {
                    callback()
                }
        }
    }

    private fun animScaleFadeIn(): Completable {
        ExerciseLogger.log("DPEmotionView", "animScaleFadeInEmotion")

        // The body runs on each subscription and resets the start values first. The icon then
        // grows from 0.5 to 1.5 scale while fading in over 500 ms.
        return Completable.fromEmitter {
            with(lottieEmotion) {
                alpha = 0f
                scaleX = 0.5f
                scaleY = 0.5f
            }

            ExerciseLogger.log("DPEmotionView", "animScaleFadeInEmotion play")
            lottieEmotion.animate().scaleX(1.5f).scaleY(1.5f).alpha(1f).setDuration(500L)
                .setEndListener {
                    it.onCompleted()
                    ExerciseLogger.log("DPEmotionView", "animScaleFadeInEmotion onCompleted")
                }
                .start()
            Unit
        }
    }

    private fun animMoveEmotion(): Completable {
        ExerciseLogger.log("DPEmotionView", "animMoveEmotion")

        return Completable.fromEmitter {
            // The icon is shifted by the anchor's left minus its own left, while shrinking back to
            // scale 1. For example, an anchor at 200 and an icon left of 40 give translationX 160.
            val toX = findViewById<View>(R.id.emotionAnchor).getRelativeLeftIn(this)

            ExerciseLogger.log("DPEmotionView", "animMoveEmotion play")
            lottieEmotion.animate()
                .scaleX(1f)
                .scaleY(1f)
                .translationX((toX - lottieEmotion.left).toFloat())
                .setEndListener {
                    ExerciseLogger.log("DPEmotionView", "animMoveEmotion onCompleted")
                    it.onCompleted()
                }
                .apply {
                    duration = 500L
                    startDelay = 0L
                }
                .start()
            Unit
        }
    }

    private fun animMoveText(): Completable {
        ExerciseLogger.log("DPEmotionView", "animMoveText")

        return Completable.fromEmitter {
            emotionText.apply {
                alpha = 0.5f
                // The text starts at half opacity and is shifted left by 30% of its width. For
                // example, a width of 300 gives -90, and it then animates back to 0.
                translationX = -emotionText.width * 0.3f
            }

            ExerciseLogger.log("DPEmotionView", "animMoveText play")
            emotionText.animate()
                .alpha(1f)
                .translationX(0f)
                .setEndListener {
                    ExerciseLogger.log("DPEmotionView", "animMoveText onCompleted")
                    it.onCompleted()
                }
                .apply {
                    duration = 500L
                    startDelay = 0L
                }
                .start()
            Unit
        }
    }

    private fun animFadeOut(): Completable {
        ExerciseLogger.log("DPEmotionView", "animFadeOut")

        return Completable.fromEmitter {
            ExerciseLogger.log("DPEmotionView", "animFadeOut play")
            // The fade-out waits 1000 ms, then runs for 300 ms. The end listener restores alpha to
            // 1 and sets GONE, so the next playEmotion only has to make the view visible.
            this.animate()
                .alpha(0f)
                .setEndListener {
                    this.alpha = 1f
                    this.visibility = View.GONE
                    ExerciseLogger.log("DPEmotionView", "animFadeOut onCompleted")
                    it.onCompleted()
                }
                .apply {
                    duration = 300L
                    startDelay = 1000L
                }
                .start()
            Unit
        }
    }

    private fun animEmotionLottie() = Completable.fromEmitter {
        ExerciseLogger.log("DPEmotionView", "animEmotionLottie play")
        lottieEmotion.playAnimation()
        // Both end and cancel complete the step, so a cancelled Lottie animation does not stall
        // the chain. The listener removes itself so repeated plays don't pile up listeners.
        lottieEmotion.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                ExerciseLogger.log("DPEmotionView", "animEmotionLottie onAnimationEnd")
                lottieEmotion.removeAnimatorListener(this)
                it.onCompleted()
            }

            override fun onAnimationCancel(animation: Animator?) {
                ExerciseLogger.log("DPEmotionView", "animEmotionLottie onAnimationCancel")
                lottieEmotion.removeAnimatorListener(this)
                it.onCompleted()
            }
        })
        Unit
    }

    // Invokes the callback when the animation ends or is cancelled.
    private fun ViewPropertyAnimator.setEndListener(
        end: () -> Unit
    ): ViewPropertyAnimator {
        // setListener replaces any listener already on this view's animator. Treating cancel like
        // end means that a newer animate() call on the same view, which cancels the running one,
        // still completes the older step.
        this.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                ExerciseLogger.log("DPEmotionView", "ViewPropertyAnimator onAnimationEnd")
                end()
            }

            override fun onAnimationCancel(animation: Animator?) {
                ExerciseLogger.log("DPEmotionView", "ViewPropertyAnimator onAnimationCancel")
                end()
            }
        })
        return this
    }


}
