package com.liulishuo.engzo.bell.business.common

import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.asCoroutineDispatcher

/**
 * The app's schedulers as coroutine dispatchers. Each dispatcher is created once, when the object
 * loads, and wraps the scheduler named in its own initializer.
 */
object AppDispatchers {
    val computationScheduler: CoroutineDispatcher =
        SchedulerProvider.getComputationScheduler().asCoroutineDispatcher()
    val ioScheduler: CoroutineDispatcher = SchedulerProvider.getIoScheduler().asCoroutineDispatcher()
    val newThreadScheduler: CoroutineDispatcher =
        SchedulerProvider.getTraceScheduler().asCoroutineDispatcher()
    val singleScheduler: CoroutineDispatcher =
        SchedulerProvider.getNetworkScheduler().asCoroutineDispatcher()
    val trampolineScheduler: CoroutineDispatcher =
        SchedulerProvider.getMainScheduler().asCoroutineDispatcher()
    private val backgroundScheduler: CoroutineDispatcher =
        SchedulerProvider.getCommonScheduler().asCoroutineDispatcher()

    // The names the module's callers use: the main thread, io, and the app's common background pool.
    val main: CoroutineDispatcher get() = trampolineScheduler
    val io: CoroutineDispatcher get() = ioScheduler
    val dispatchers: CoroutineDispatcher get() = trampolineScheduler
    val instance: AppDispatchers get() = this

    fun background(): CoroutineDispatcher = backgroundScheduler
    fun dispatcher(): CoroutineDispatcher = trampolineScheduler
    fun context(): CoroutineDispatcher = trampolineScheduler
}
