package com.liulishuo.lingodarwin.center.ex

import com.liulishuo.lingodarwin.center.AppLogger
import rx.Completable
import rx.Subscription

/**
 * Starts the work with no trigger to retry it: the callers that only start a Completable (stop a
 * player, clean up files) use it so; an error is logged, not thrown.
 */
fun Completable.retryByTrigger(): Subscription =
    subscribe({}, { e -> AppLogger.exception("retryByTrigger", e, "[retryByTrigger]") })
