/*
 * Keeps two sets of Releasable pre-fetchers and runs them later on the main thread. Callers
 * register items with the add methods and then call a schedule method. That method posts the
 * matching task to a main-looper Handler, but only if its set is non-empty. When the task runs it
 * releases and removes every registered item, so an item runs once per registration. The sets are
 * plain HashSets with no locking, and the posted tasks read them on the main thread.
 */
package com.liulishuo.lingodarwin.center.lifecycle

import android.os.Handler
import android.os.Looper

object PreFetchManager {

    /**
     * Because this is a HashSet, adding the same Releasable twice keeps one entry, and it is
     * released once.
     */
    private val immediatePreFetchers: MutableSet<Releasable> = HashSet()
    private val delayedPreFetchers: MutableSet<Releasable> = HashSet()

    /**
     * Bound to the main looper, so both tasks run on the main thread whichever thread schedules
     * them.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun addImmediatePreFetcher(preFetcher: Releasable) {
        this.immediatePreFetchers += preFetcher
    }

    @JvmStatic
    fun addDelayedPreFetcher(preFetcher: Releasable) {
        this.delayedPreFetchers += preFetcher
    }

    @JvmStatic
    fun scheduleImmediateFetch(delay: Long) {
        // The emptiness check happens at schedule time, so an item added after an empty check
        // waits for another schedule call.
        if (this.immediatePreFetchers.isNotEmpty()) {
            postToHandler(delay, task = ImmediatePreFetchTask)
        }
    }

    @JvmStatic
    fun scheduleDelayedFetch(delay: Long = 3000) {
        if (this.delayedPreFetchers.isNotEmpty()) {
            postToHandler(delay, task = DelayedPreFetchTask)
        }
    }

    private fun postToHandler(delay: Long, task: Runnable) {
        // Posting the same Runnable twice queues two runs, and the second finds the set already
        // emptied and does nothing.
        this.handler.postDelayed(task, delay)
    }

    // Runs each pending pre-fetcher once and drops it from the set.
    private object ImmediatePreFetchTask : Runnable {
        override fun run() {
            // Removing through the iterator rather than the set lets items be dropped while the
            // loop walks the set.
            with(immediatePreFetchers.iterator()) {
                while (hasNext()) {
                    val releasable = next()
                    releasable.release()
                    remove()
                }
            }
        }
    }

    // Runs each pending pre-fetcher once and drops it from the set.
    private object DelayedPreFetchTask : Runnable {
        override fun run() {
            with(delayedPreFetchers.iterator()) {
                while (hasNext()) {
                    val releasable = next()
                    releasable.release()
                    remove()
                }
            }
        }
    }
}
