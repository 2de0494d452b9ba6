/*
 * Internal Rx helpers. The public inline functions only forward to private implementations. One
 * wraps a Scheduler in ExecutorBackedScheduler. One shares a Single's result through a replayed
 * Flowable that is also published on a signal subject. One records each subscription of a Single
 * in a CompositeDisposable.
 */
package com.liulishuo.lingodarwin.dubbingcourse

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal inline fun Scheduler.asSingleWorkerScheduler(): Scheduler =
    asyncScheduler()

internal inline fun <T> Single<T>.cacheWithSignal(signal: PublishSubject<Flowable<*>>): Single<T> =
    cacheUntilSignal(signal)

internal inline fun <T> Single<T>.disposeWith(d: CompositeDisposable): Single<T> =
    trackSubscription(d)

private fun <T> Single<T>.cacheUntilSignal(signal: PublishSubject<Flowable<*>>): Single<T> =
    Single.defer<T> {
        // defer so every subscription builds its own shared source
        val data = this.toFlowable().replay()
        // autoConnect connects the replay on the first subscriber.
        val cached = data.autoConnect()
        val dd = CompositeDisposable()
        // the flowable handed to the signal holds the connection of the shared source
        val signalled =
            cached
                .doOnSubscribe { dd.add(data.connect()) }
                .doFinally { dd.dispose() }
        signal.onNext(signalled)
        // Emits the first replayed item, or NoSuchElementException if the source completes empty.
        cached.firstOrError()
    }

/**
 * Each subscription gets its own CompositeDisposable. It is added to d on subscribe and removed on
 * dispose, so disposing d cancels the subscriptions it still holds.
 */
private fun <T> Single<T>.trackSubscription(d: CompositeDisposable): Single<T> = Single.defer<T> {
    val cd = CompositeDisposable()
    doOnSubscribe {
        cd.add(it)
        d.add(cd)
    }.doOnDispose { d.remove(cd) }
}

private fun Scheduler.asyncScheduler(): Scheduler =
    ExecutorBackedScheduler(this)
