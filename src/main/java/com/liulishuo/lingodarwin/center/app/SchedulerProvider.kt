package com.liulishuo.lingodarwin.center.app

import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Provides thread schedulers. A scheduler set in [SchedulerConfig] takes precedence
 * over the default one.
 */
object SchedulerProvider {
    private val commonScheduler: Scheduler =
        Schedulers.from(
            ThreadPools.ExecutorProvider.getCommonExecutor()
        )

    private val ioScheduler: Scheduler =
        Schedulers.io()

    private val computationScheduler: Scheduler =
        Schedulers.computation()

    private val networkScheduler: Scheduler =
        Schedulers.from(ThreadPools.ExecutorProvider.getNetworkExecutor())

    private val traceScheduler: Scheduler =
        Schedulers.from(ThreadPools.ExecutorProvider.getTraceExecutor())

    private val dbScheduler: Scheduler =
        Schedulers.from(
            ThreadPools.ExecutorProvider.getDbExecutor()
        )

    private fun mainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * SchedulerConfig is read on every call, so an override set later applies to later calls. The
     * default schedulers are built once, when this object is first used.
     */
    fun getCommonScheduler(): Scheduler = SchedulerConfig.getRxIo() ?: commonScheduler

    fun getIoScheduler(): Scheduler = SchedulerConfig.getRxComputation() ?: ioScheduler

    fun getDbScheduler(): Scheduler = SchedulerConfig.getRxCached() ?: dbScheduler

    fun getComputationScheduler(): Scheduler = SchedulerConfig.getRxSingle() ?: computationScheduler

    fun getNetworkScheduler(): Scheduler = SchedulerConfig.getRxNewThread() ?: networkScheduler

    fun getTraceScheduler(): Scheduler = SchedulerConfig.getRxMain() ?: traceScheduler

    fun getMainScheduler(): Scheduler =
        SchedulerConfig.getRxTrampoline() ?: mainThreadScheduler()

    /** This provider, for the callers that reach it as `SchedulerProvider.instance`. */
    val instance: SchedulerProvider
        get() = this

    // The short names the app's callers use.
    fun io(): Scheduler = getIoScheduler()

    fun ioScheduler(): Scheduler = getIoScheduler()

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
        // Looper.myLooper() is null on threads that never prepared a looper, such as pool threads.
        val looper = Looper.myLooper()
        return if (looper != null) {
            AndroidSchedulers.from(looper)
        } else {
            // Falls back to the default io scheduler directly, without consulting SchedulerConfig.
            ioScheduler
        }
    }
}
