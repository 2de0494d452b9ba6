/*
 * Wraps a ViewPropertyAnimator in an RxJava 1 Completable that starts the animation on subscribe
 * and completes when the animation ends.
 */
package com.liulishuo.lingodarwin.center.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator
import rx.Completable

fun ViewPropertyAnimator.toCompletable(): Completable =
    Completable.fromEmitter {
        // This replaces any listener already set on the animator.
        setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                it.onCompleted()
            }
        })
        start()
    }
