package com.liulishuo.lingodarwin.center.ex

import com.liulishuo.lingodarwin.center.AppLogger
import rx.Completable
import rx.Emitter
import rx.Observable
import rx.Subscription

/**
 * Starts the work with no trigger to retry it: the callers that only start a Completable (stop a
 * player, clean up files) use it so; an error is logged, not thrown.
 */
fun Completable.retryByTrigger(): Subscription =
    subscribe({}, { e -> AppLogger.exception("retryByTrigger", e, "[retryByTrigger]") })

/**
 * [source] whose errors go to [errorAction] instead of the subscriber: the stream waits after an
 * error, and subscribes to [source] again when the handler calls [ErrorAction.retry] (e.g. from a
 * retry button).
 */
fun <T> retryByTrigger(source: Observable<T>, errorAction: ErrorAction): Observable<T> =
    source.retryWhen { errors ->
        errors.flatMap { error ->
            Observable.create<Unit>({ emitter ->
                errorAction.setOnRetry {
                    emitter.onNext(Unit)
                    emitter.onCompleted()
                }
                errorAction.call(error)
            }, Emitter.BackpressureMode.LATEST)
        }
    }
