/*
 * Ties an AnimatorSet to a lifecycle: once added as an observer, it cancels the whole set when the
 * owner is destroyed.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.animation.AnimatorSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AnimatorCancelObserver internal constructor(
    private val animatorSet: AnimatorSet
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        animatorSet.cancel()
    }
}
