/*
 * Helpers that subscribe RxJava 1 (rx) and RxJava 2 (io.reactivex) streams so that errors are
 * logged through AppLogger instead of going unhandled, that toast a REST error message, and that
 * hand a Subscription to an RxManager. The retryByTrigger variants pass each error to an outside
 * trigger object and resubscribe only once that object fires its retry callback. The subscribe
 * helpers return the Subscription or Disposable, which the caller keeps in order to cancel.
 */
package com.liulishuo.lingodarwin.center.ex

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import org.reactivestreams.Publisher
import rx.Completable
import rx.Observable
import rx.Single
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1

/**
 * Success is logged at error level through AppLogger.e before the optional callback runs; a
 * failure is only logged, never passed on.
 */
fun Completable.subscribeWithLog(onComplete: (() -> Unit)? = null): Subscription {
    return this.subscribe(Action0 {
        AppLogger.e("SubscribeWithLog", "Completable onComplete")
        onComplete?.invoke()
    }, Action1<Throwable> { e ->
        AppLogger.error("SubscribeWithLog", e, "Completable onError")
    })
}

fun io.reactivex.Completable.subscribeWithLog(onComplete: (() -> Unit)? = null): Disposable {
    return this.subscribe(
        {
            AppLogger.e("SubscribeWithLog", "Completable onComplete")
            onComplete?.invoke()
        }, Consumer<Throwable> { e ->
            AppLogger.error("SubscribeWithLog", e, "Completable onError")
        }
    )
}

/**
 * The emitted value is dropped; onComplete gets no argument.
 */
fun <T> io.reactivex.Single<T>.subscribeWithLog(onComplete: (() -> Unit)? = null): Disposable {
    return this.subscribe({
        AppLogger.e("SubscribeWithLog", "Single onComplete")
        onComplete?.invoke()
    }, Consumer<Throwable> { e ->
        AppLogger.error("SubscribeWithLog", e, "Single onError")
    })
}

/** The Single, with its error logged when it fails. */
fun <T> io.reactivex.Single<T>.subscribeSingleWithLog(): io.reactivex.Single<T> =
    doOnError { e -> AppLogger.error("SubscribeWithLog", e, "Single onError") }

/** The Single, with its error logged when it fails. */
fun <T> io.reactivex.Single<T>.withLog(): io.reactivex.Single<T> =
    doOnError { e -> AppLogger.error("SubscribeWithLog", e, "Single onError") }

/**
 * Item and error handling are left to BaseSubscriber<Any>, which accepts any item of the
 * star-projected stream.
 */
fun Observable<*>.subscribeWithLog(): Subscription {
    return this.subscribe(BaseSubscriber<Any>())

}

/** Subscribes and drops the items; an error is logged and goes no further. */
fun Observable<*>.subscribeQuietly(): Subscription {
    return this.subscribe({}, { e -> AppLogger.e("SubscribeQuietly", e, "Observable onError") })
}

fun Single<*>.subscribeWithLog(): Subscription {
    return this.subscribe(BaseSubscriber<Any>())
}

/**
 * doOnError only adds a side effect: the toast shows the error field of the REST error model built
 * by RetrofitErrorHelper, and the error still reaches the subscriber.
 */
fun <T> Single<T>.onErrorToast(): Single<T> {
    return this.doOnError { e ->
        ToastUtil.show(
                AppContext.getApp(),
                RetrofitErrorHelper.toRestErrorModel(e).error
        )
    }
}

fun <T> io.reactivex.Single<T>.onErrorToast(): io.reactivex.Single<T> {
    return this.doOnError { e ->
        ToastUtil.show(
                AppContext.getApp(),
                RetrofitErrorHelper.toRestErrorModel(e).error
        )
    }
}

/**
 * A failure is logged under the RxExtensions tag and does not reach onSuccess.
 */
fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Subscription {
    return this.subscribe(
            onSuccess,
            Action1<Throwable> { e -> AppLogger.error("RxExtensions", e, "Single.onError") }
    )
}

/** Runs [completable] for its effect; errors are only logged. */
fun subscribeOnSuccess(completable: Completable): Subscription {
    return completable.subscribe(
            Action0 { },
            Action1<Throwable> { e -> AppLogger.error("RxExtensions", e, "Completable.onError") }
    )
}

/** Runs [completable] (RxJava 2) for its effect; errors are only logged. */
fun subscribeOnSuccess(completable: io.reactivex.Completable): Disposable {
    return completable.subscribe(
            io.reactivex.functions.Action { },
            Consumer<Throwable> { e -> AppLogger.error("RxExtensions", e, "Completable2.onError") }
    )
}

/** Subscribes; an error shows its message as a toast (and is logged). */
fun <T> io.reactivex.Single<T>.showErrorToast(): Disposable = onErrorToast().subscribeOnSuccess()

/**
 * The value is ignored via an empty consumer; only an error does anything.
 */
fun <T> io.reactivex.Single<T>.subscribeOnSuccess(): Disposable {
    return this.subscribe(
            Functions.emptyConsumer<T>(),
            Consumer<Throwable> { e -> AppLogger.error("RxExtensions", e, "Single2.onError") }
    )
}

/** [onSuccess] gets the emitted value; errors are only logged. */
fun <T> io.reactivex.Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable {
    return this.subscribe(
            Consumer<T> { onSuccess(it) },
            Consumer<Throwable> { e -> AppLogger.error("RxExtensions", e, "Single2.onError") }
    )
}

/**
 * Returns nothing, so it fits at the end of a subscribe chain.
 */
fun Subscription.addTo(rxCompositeContext: RxManager) {
    rxCompositeContext.addSubscription(this)
}

/**
 * Each upstream error is handed to trigger.call, then the retry signal is an Observable that emits
 * once, when the callback given to trigger.setOnRetry runs; that emission resubscribes the source.
 * Until then the stream stays waiting, and switchMap drops a pending wait when a newer error
 * arrives.
 */
fun <T> Observable<T>.retryByTrigger(trigger: ErrorAction): Observable<T> {
    return this.retryWhen { observable ->
        observable.switchMap { e ->
            trigger.call(e)
            Observable.unsafeCreate<Unit> { subscriber ->
                trigger.setOnRetry {
                    subscriber.onNext(Unit)
                    subscriber.onCompleted()
                }
            }
        }
    }
}

/**
 * Same trigger-driven retry for a Completable: an error waits for the trigger's retry callback
 * before resubscribing.
 */
fun Completable.retryByTrigger(trigger: ErrorAction): Completable {
    return this.retryWhen { observable ->
        observable.switchMap { e ->
            trigger.call(e)
            Observable.unsafeCreate<Unit> { subscriber ->
                trigger.setOnRetry {
                    subscriber.onNext(Unit)
                    subscriber.onCompleted()
                }
            }
        }
    }
}

/**
 * RxJava 2 form: errors arrive as a Flowable, each one goes to trigger.accept, and a single Unit
 * from the retry callback resubscribes the Single.
 */
fun <T> io.reactivex.Single<T>.retryByTrigger(trigger: RetryErrorConsumer): io.reactivex.Single<T> {
    return this.retryWhen { throwableObservable ->
        throwableObservable.switchMap { throwable ->
            trigger.accept(throwable)
            Flowable.fromPublisher(Publisher<Unit> { subscriber ->
                trigger.setOnRetry {
                    subscriber.onNext(Unit)
                    subscriber.onComplete()
                }
            })
        }
    }
}
