/*
 * When the animation ends, it removes the lifecycle observer held in the shared reference from the
 * adapter's activity.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskAdapter
import kotlin.jvm.internal.Ref

class ObserverRemovalListener internal constructor(
    private val adapter: NewBieTaskAdapter,
    private val observerRef: Ref.ObjectRef<LifecycleObserver?>
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        // If the reference is still empty when the animation ends, nothing is removed.
        observerRef.element?.let { observer ->
            adapter.activity.lifecycle.removeObserver(observer)
        }
    }
}
