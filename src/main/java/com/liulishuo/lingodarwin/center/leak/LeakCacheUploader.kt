/*
 * Runs items of type T through an upload pipeline that falls back on a directory of JSON files.
 * After start, anything pushed into inputSubject is handed to consume, with at most maxConcurrency
 * uploads running at once. An item whose attempts all fail goes to failureSubject, which writes it
 * to cacheDir as a new JSON file. On every interval tick the cached files are read back, deleted
 * and fed into inputSubject again, so failed items keep being retried. All subscriptions are held
 * together, so calling start a second time tears down the first pipeline.
 */
package com.liulishuo.lingodarwin.center.leak

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.liulishuo.lingodarwin.center.app.Schedulers2
import java.io.File
import java.util.concurrent.Executor
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import rx.Observable
import rx.Subscription
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class LeakCacheUploader<T> {

    /**
     * Entry point of the pipeline; as a PublishSubject it drops any items sent before start
     * subscribes to it.
     */
    val inputSubject = PublishSubject.create<T>()

    /**
     * Receives items whose consume attempts all failed; start subscribes to it and saves each one
     * to cacheDir.
     */
    val failureSubject = PublishSubject.create<T>()

    fun start(
            application: Application,
            interval: Observable<*>,
            maxConcurrency: Int,
            retryCount: Long,
            cacheDir: File,
            clazz: Class<T>,
            consume: (Context, T) -> Unit) {
        val worker = Schedulers2.io().createWorker()
        // A single worker runs the cache reads and writes one after another
        val scheduler = Schedulers.from(
                object : Executor {
                    override fun execute(command: Runnable) {
                        worker.schedule(command::run)
                    }
                })
        val gson = Gson()
        val subscription = CompositeSubscription()
        // The worker is added so that unsubscribing the composite also releases the serial
        // scheduler.
        subscription.add(worker)
        val getLeaks = interval.observeOn(scheduler)
                .switchMap {
                    Observable.from(cacheDir.listFiles(RegularFileFilter))
                }
                .concatMap {
                    Observable.defer {
                        val leakInfo = it.reader()
                                .use { Gson().fromJson(it, clazz) }
                        // The file is deleted only after it parsed, and before the item is
                        // emitted. A file that fails to read is skipped by onErrorResumeNext and
                        // stays for the next tick. An item whose upload later fails is written
                        // back as a new file.
                        Observable.just(leakInfo).also { _ -> it.delete() }
                    }.onErrorResumeNext(Observable.empty<T>())
                }
                .retry()
        subscription.add(getLeaks.subscribe { inputSubject.onNext(it) })
        val saveFailure = failureSubject.onBackpressureBuffer()
                .observeOn(scheduler)
                .map(gson::toJson)
                .retry()
        subscription.add(saveFailure.subscribe {
            it.byteInputStream().use { i ->
                var name = System.currentTimeMillis()
                // Names the file after the current millisecond and counts up past taken names; for
                // example, if 1700 and 1701 exist, the item is saved as 1702.
                while (File(cacheDir, "$name").exists()) name++
                File(cacheDir, "$name").outputStream().use { o -> i.copyTo(o, 1024) }
            }
        })
        val uploadLeaks = inputSubject.onBackpressureBuffer()
                .map(LeakUploadFunc(application, this, interval, cacheDir, clazz, consume, retryCount, maxConcurrency))
                .let { Observable.merge(it, maxConcurrency) }
                .retry()
        subscription.add(uploadLeaks.subscribe())
        // Assigning through the delegate unsubscribes any pipeline left from an earlier start.
        this.subscription = subscription
    }

    private var subscription: Subscription? by SubscriptionDelegate()

    // Replacing the subscription unsubscribes the previous one
    private class SubscriptionDelegate(initialValue: Subscription? = null) : ObservableProperty<Subscription?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Subscription?, newValue: Subscription?) {
            oldValue?.unsubscribe()
        }
    }

    private class LeakUploadFunc<T>(
            private val application: Application,
            private val uploader: LeakCacheUploader<T>,
            private val interval: Observable<*>,
            private val cacheDir: File,
            private val clazz: Class<T>,
            private val consume: (Context, T) -> Unit,
            private val retryCount: Long,
            private val maxConcurrency: Int)
        : Func1<T, Observable<Unit>> {

        override fun call(item: T): Observable<Unit> {
            // consume runs once per subscription, so retry(retryCount) allows retryCount + 1
            // attempts, for example 4 when retryCount is 3. After the last failure the item goes
            // to failureSubject and the inner observable completes empty, so merge never sees an
            // error.
            return Observable.fromCallable { consume(application, item) }
                    .retry(retryCount)
                    .onErrorResumeNext {
                        uploader.failureSubject.onNext(item)
                        Observable.empty()
                    }
                    .subscribeOn(Schedulers2.io())
        }
    }
}
