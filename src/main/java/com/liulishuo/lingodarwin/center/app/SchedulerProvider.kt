/*
 * Hands out RxJava schedulers for common, io, db, computation, network, trace and main-thread
 * work. Each getX method returns the scheduler SchedulerConfig yields for it when that is
 * non-null, and otherwise a default built once when the object initializes. Common, network, trace
 * and db defaults run on executors from ThreadPools.ExecutorProvider, while io and computation use
 * the stock RxJava schedulers. The many short functions and properties all forward to these
 * getters, so an override takes effect on the next call. IoToMainTransformer uses the same getters
 * to run any reactive type's subscription on the io scheduler and deliver its results on the main
 * one.
 */
package com.liulishuo.lingodarwin.center.app

import android.os.Looper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Provides thread schedulers. A scheduler set in [SchedulerConfig] takes precedence
 * over the default one.
 */
object SchedulerProvider {
    /**
     * Runs tasks on the shared common executor, so this scheduler can run only as many tasks at
     * once as that executor allows.
     */
    private val defaultCommonScheduler: Scheduler =
        Schedulers.from(
            ThreadPools.ExecutorProvider.getCommonExecutor()
        )

    private val defaultIoScheduler: Scheduler =
        Schedulers.io()

    private val defaultComputationScheduler: Scheduler =
        Schedulers.computation()

    private val defaultNetworkScheduler: Scheduler =
        Schedulers.from(ThreadPools.ExecutorProvider.getNetworkExecutor())

    private val defaultTraceScheduler: Scheduler =
        Schedulers.from(ThreadPools.ExecutorProvider.getTraceExecutor())

    private val defaultDbScheduler: Scheduler =
        Schedulers.from(
            ThreadPools.ExecutorProvider.getDbExecutor()
        )

    /**
     * Looked up on every call rather than stored; AndroidSchedulers.mainThread() posts work to the
     * main looper.
     */
    private fun mainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * SchedulerConfig.getRxIo() decides the common scheduler, and a null result falls back to the
     * default; each getter below follows the same pattern with its own SchedulerConfig method.
     */
    fun getCommonScheduler(): Scheduler = SchedulerConfig.getRxIo() ?: defaultCommonScheduler

    fun getIoScheduler(): Scheduler = SchedulerConfig.getRxComputation() ?: defaultIoScheduler

    fun getDbScheduler(): Scheduler = SchedulerConfig.getRxCached() ?: defaultDbScheduler

    fun getComputationScheduler(): Scheduler = SchedulerConfig.getRxSingle() ?: defaultComputationScheduler

    fun getNetworkScheduler(): Scheduler = SchedulerConfig.getRxNewThread() ?: defaultNetworkScheduler

    fun getTraceScheduler(): Scheduler = SchedulerConfig.getRxMain() ?: defaultTraceScheduler

    /**
     * When SchedulerConfig.getRxTrampoline() is non-null, work routed here runs on that scheduler
     * instead of the Android main thread.
     */
    fun getMainScheduler(): Scheduler =
        SchedulerConfig.getRxTrampoline() ?: mainThreadScheduler()

    /** This provider, for the callers that reach it as `SchedulerProvider.instance`. */
    @JvmField
    val instance: SchedulerProvider = this

    /** The scheduler for work off the caller's thread: the common one. */
    fun getBackgroundScheduler(): Scheduler = getCommonScheduler()

    // The short names the app's callers use, as functions and as properties.
    fun scheduler(): Scheduler = getCommonScheduler()

    fun io(): Scheduler = getIoScheduler()

    fun background(): Scheduler = getBackgroundScheduler()

    fun ioScheduler(): Scheduler = getIoScheduler()

    val ioScheduler: Scheduler
        @JvmName("ioSchedulerValue") get() = getIoScheduler()

    val ioThread: Scheduler
        @JvmName("ioThreadValue") get() = getIoScheduler()

    /** The worker thread for work off the caller's thread (e.g. reporting): the common scheduler. */
    val workerThread: Scheduler
        @JvmName("workerThreadValue") get() = getCommonScheduler()

    fun mainScheduler(): Scheduler = getMainScheduler()

    val mainScheduler: Scheduler
        @JvmName("mainSchedulerValue") get() = getMainScheduler()

    val uiThread: Scheduler
        @JvmName("uiThreadValue") get() = getMainScheduler()

    fun networkScheduler(): Scheduler = getNetworkScheduler()

    val networkScheduler: Scheduler
        @JvmName("networkSchedulerValue") get() = getNetworkScheduler()

    fun computationScheduler(): Scheduler = getComputationScheduler()

    val computationScheduler: Scheduler
        @JvmName("computationSchedulerValue") get() = getComputationScheduler()

    fun commonScheduler(): Scheduler = getCommonScheduler()

    fun computation(): Scheduler = getComputationScheduler()

    fun db(): Scheduler = getDbScheduler()

    fun network(): Scheduler = getNetworkScheduler()

    fun ui(): Scheduler = getMainScheduler()

    fun main(): Scheduler = getMainScheduler()

    fun mainThread(): Scheduler = getMainScheduler()

    /**
     *  @return a scheduler on the current thread's looper, or the io scheduler
     *  when the current thread has no looper
     */
    fun getCurrentLooperScheduler(): Scheduler {
        // Looper.myLooper() is null on threads that never called Looper.prepare(), such as pool
        // threads.
        val looper = Looper.myLooper()
        return if (looper != null) {
            AndroidSchedulers.from(looper)
        } else {
            // Uses the default io scheduler directly, so a SchedulerConfig io override does not
            // apply on this path.
            defaultIoScheduler
        }
    }

    /** Runs the stream on the io scheduler and hands its results to the main thread (compose). */
    fun <T> applySchedulers(): IoToMainTransformer<T> = IoToMainTransformer()

    /**
     * Implementing all five transformer interfaces lets one instance be passed to compose on
     * Observable, Single, Flowable, Maybe or Completable. Schedulers are read when apply runs, so
     * each composed stream picks up the overrides current at that moment.
     */
    class IoToMainTransformer<T> : ObservableTransformer<T, T>, SingleTransformer<T, T>,
        FlowableTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {
        // subscribeOn sets where the upstream subscription and its work start; observeOn then
        // moves every emission and terminal event to the main scheduler.
        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(getIoScheduler()).observeOn(getMainScheduler())

        override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.subscribeOn(getIoScheduler()).observeOn(getMainScheduler())

        override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.subscribeOn(getIoScheduler()).observeOn(getMainScheduler())

        override fun apply(upstream: Maybe<T>): MaybeSource<T> =
            upstream.subscribeOn(getIoScheduler()).observeOn(getMainScheduler())

        override fun apply(upstream: Completable): CompletableSource =
            upstream.subscribeOn(getIoScheduler()).observeOn(getMainScheduler())
    }
}
