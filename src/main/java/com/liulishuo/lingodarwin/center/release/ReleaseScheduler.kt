package com.liulishuo.lingodarwin.center.release

import com.liulishuo.lingodarwin.center.lifecycle.PreFetchManager
import com.liulishuo.lingodarwin.center.lifecycle.Releasable
import com.liulishuo.lingodarwin.center.network.DWApi

/**
 * Start-up work put off until the app has started: the releasables are run (released) once, on
 * the main thread, [setDelay] milliseconds after the start calls it. Those that need a signed-in
 * user ([addNeedAuthReleasable]) run then only if the user is signed in (DWApi holds a token);
 * otherwise they wait for [onAuthorized], which the sign-in calls.
 *
 * The queues and the main-thread posting are [PreFetchManager]'s: its immediate pre-fetchers are
 * the plain releasables, its delayed ones those that need the user.
 */
object ReleaseScheduler {
    @Volatile
    private var delay: Long? = null

    @JvmStatic
    fun addReleasable(releasable: Releasable) {
        PreFetchManager.addImmediatePreFetcher(releasable)
    }

    @JvmStatic
    fun addNeedAuthReleasable(releasable: Releasable) {
        PreFetchManager.addDelayedPreFetcher(releasable)
    }

    /** The start is done: run the releasables after [delayMillis]. */
    @JvmStatic
    fun setDelay(delayMillis: Long) {
        delay = delayMillis
        PreFetchManager.scheduleImmediateFetch(delayMillis)
        if (!DWApi.getToken().isNullOrEmpty()) {
            PreFetchManager.scheduleDelayedFetch(delayMillis)
        }
    }

    /**
     * The user has signed in: the releasables that need the user run, after the start's delay if
     * the start has not yet set it going, else at once.
     */
    @JvmStatic
    fun onAuthorized() {
        if (delay != null) {
            PreFetchManager.scheduleDelayedFetch(0L)
        }
    }
}
