/*
 * Extension helpers for view and animator animation: a slide-in that returns a view to its resting
 * place, a throttled click binding, and Lottie playback with a one-shot end callback. They also
 * include an Animator-to-Completable bridge and a move-and-crossfade from one view onto another.
 * The Completable bridge and the delayed blurTo wrap their callbacks in CancellableAction,
 * CancelAnimatorFunction and RunnableAction. Callers of safeOnClick keep the returned Subscription
 * to stop the binding.
 */
package com.liulishuo.engzo.bell.business.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding.view.RxView
import com.liulishuo.engzo.bell.business.logging.BellViewTag
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import java.util.concurrent.TimeUnit
import rx.Observer
import rx.Subscription

/**
 * Does nothing; it matches the (name, animator) callback shape that AnimatorCallbackListener takes
 * for onStart and onEnd.
 */
val NO_OP_CALLBACK: (String, Animator) -> Unit = { _, _ -> }

fun View.showTransAni(
    dx: Float,
    dy: Float,
    startDelay: Long = 100L,
    duration: Long = 300L,
    endAction: Runnable? = null,
    fadeIn: Boolean = true,
    alpha: Float = -1f,
    interpolator: TimeInterpolator = DecelerateInterpolator()
) {
    // Stops any running property animation first, so the translation and alpha read next are
    // settled values rather than mid-flight ones.
    animate().cancel()
    val originTranslationX = translationX
    val originTranslationY = translationY
    val originAlpha = this.alpha
    // Jumps the view by the offset, then animates it back to where it was. For example,
    // translationX 0 with dx 40 places it at 40 and slides it back to 0.
    translationX += dx
    translationY += dy
    if (fadeIn) {
        this.alpha = 0f
    }
    val animator = animate()
        .translationX(originTranslationX)
        .translationY(originTranslationY)
        .setStartDelay(startDelay)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .setListener(object : AnimatorListenerAdapter() {
            // On cancel the view snaps back to its start state instead of staying part way along;
            // withEndAction does not run in that case.
            override fun onAnimationCancel(animator: Animator?) {
                translationX = originTranslationX
                translationY = originTranslationY
                this@showTransAni.alpha = originAlpha
            }
        })
        .withEndAction(endAction)
    if (fadeIn) {
        // -1f is the marker for no alpha given, so the fade then goes to fully opaque.
        animator.alpha(if (alpha == -1f) 1f else alpha)
    }
    animator.start()
}

fun List<View>.showTransAni(
    dx: Float,
    dy: Float,
    startDelay: Long = 100L,
    duration: Long = 300L
) {

    // Every view gets the same delay and duration and the default fade-in, so they all move
    // together.
    forEach {
        it.showTransAni(
            dx, dy, startDelay, duration
        )
    }
}

fun View.safeOnClick(clickListener: View.OnClickListener, delay: Long = 0L): Subscription {
    // Only the first click in each one-second window passes; later clicks in that window are
    // dropped.
    val observable = RxView.clicks(this)
        .throttleFirst(1, TimeUnit.SECONDS)
        .run {
            if (delay > 0L) {
                // delay switches emission to another scheduler, so observeOn brings it back to the
                // main thread before the listener touches the view.
                this.delay(delay, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers2.mainThread())
            } else
                this
        }
    return observable.subscribe(object : Observer<Void> {
        override fun onNext(t: Void?) {
            clickListener.onClick(this@safeOnClick)
        }

        override fun onCompleted() {}

        // Errors are only logged; after an error the subscription ends and no further clicks are
        // delivered.
        override fun onError(e: Throwable?) {
            if (e != null) {
                BellViewTag.e("[safeOnClick] ${e.message}")
            }
        }
    })
}

fun LottieAnimationView.animateWith(animationName: String, endAction: (() -> Unit)? = null) {
    setAnimation(animationName)
    endAction?.also {
        // The listener removes itself after the first end, so it does not fire again on later
        // plays of this view.
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                removeAnimatorListener(this)
                endAction.invoke()
            }
        })
    }
    playAnimation()
}

fun Animator.toCompletable(): Completable {
    // The animator only starts when the Completable is subscribed. It completes on onAnimationEnd,
    // and disposing the subscription cancels the animator.
    return Completable.create(
        CompletableOnSubscribe { emitter ->
            val listener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    this@toCompletable.removeListener(this)
                    emitter.onComplete()
                }
            }
            addListener(listener)
            emitter.setCancellable(CancellableAction (CancelAnimatorFunction (this@toCompletable)))
            start()
        })
}

fun View.blurTo(targetView: View, duration: Long = 800): AnimatorSet {
    // Offsets come from layout positions. For example, this.left 100 and targetView.left 40 give
    // translationX -60, which lines the left edges up; the bottoms are aligned the same way.
    val tarX =
        ObjectAnimator.ofFloat(this, View.TRANSLATION_X, (targetView.left - this.left).toFloat())
    val tarY = ObjectAnimator.ofFloat(
        this,
        View.TRANSLATION_Y,
        (targetView.bottom - this.bottom).toFloat()
    )

    val scaleUpX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.5f)
    val scaleUpY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.5f)

    val foreHide = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
    val backShow = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0f, 1f)

    // All six animators share one duration and run at once; the set is returned unstarted.
    val animatorSet = AnimatorSet()
    animatorSet.duration = duration
    animatorSet.playTogether(tarX, tarY, scaleUpX, scaleUpY, backShow, foreHide)
    return animatorSet
}

fun View.blurTo(
    targetView: View,
    duration: Long = 800,
    delay: Long = 500L,
    onFinished: () -> Unit
) {
    // Posting defers the work until after pending layout, so left and bottom hold laid-out values.
    post {
        this.blurTo(targetView, duration).start()
        // onFinished runs delay ms after the start whatever the duration is. With the defaults of
        // 500 and 800, it fires while the animation is still running.
        this.postDelayed(
            RunnableAction (
            onFinished
        ), delay)
    }
}

fun Animator.startOnDelay(delay: Long) {
    // The delay stays set on the animator for any later starts too.
    startDelay = delay
    start()
}
