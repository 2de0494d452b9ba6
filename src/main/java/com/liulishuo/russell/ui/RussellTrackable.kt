/*
 * Keeps one EnvTracker per RussellTrackable. Impl stores the current tracker in an AtomicReference
 * that starts with a fresh EnvTrackerImpl. Assigning an inherited tracker, through
 * setInheritedTracker or createImpl, replaces the stored tracker with the inherited one chained
 * onto it. A stored WrappingEnvTracker is left unchanged.
 */
package com.liulishuo.russell.ui

import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.Delegates

interface RussellTrackable {
    fun setInheritedTracker(tracker: EnvTracker?)
    fun getTracker(): EnvTracker

    companion object ImplFactory {
        fun createImpl(tracker: EnvTracker? = null): Impl {
            return Impl().apply {
                tracker?.let {
                    setInheritedTracker(it)
                }
            }
        }
    }

    class Impl: AtomicReference<EnvTracker>(EnvTrackerImpl()), RussellTrackable {
        @set:JvmName("assignInheritedTracker")
        var inheritedTracker by Delegates.observable<EnvTracker?>(null) { _, _, new ->
            new?.let {
                var prev: EnvTracker?
                var next: EnvTracker?
                do {
                    prev = get()
                    next = prev
                    if (next is WrappingEnvTracker) {
                        // Do not need to wrap an already wrapped one
                    } else {
                        if (next == null) {
                            next = EnvTrackerImpl()
                        }
                        next = it.chain(next!!)
                    }
                } while (!compareAndSet(prev, next))
            }
        }
            private set

        override fun getTracker(): EnvTracker {
            // The reference starts non-null but its setter is public; if it is null, a new
            // EnvTrackerImpl is created, stored and returned.
            return get() ?: EnvTrackerImpl().apply {
                set(this)
            }
        }

        override fun setInheritedTracker(tracker: EnvTracker?) {
            inheritedTracker = tracker
        }
    }
}
