package com.liulishuo.lingodarwin.dubbingcourse

import io.reactivex.Scheduler
import io.reactivex.internal.schedulers.ExecutorScheduler
import java.util.concurrent.Executor

/**
 * A wrapper scheduler which returns workers that submit all [Runnable] to one shared worker of the given [source].
 */
internal class ExecutorBackedScheduler(
    private val source: Scheduler
) : Scheduler() {
    /**
     * Lazy, so no worker is created on the source until the first task runs.
     */
    private val worker: Scheduler.Worker by lazy { source.createWorker() }

    override fun createWorker(): Scheduler.Worker =
        ExecutorScheduler.ExecutorWorker(ExecutorAdapter(), false)

    private inner class ExecutorAdapter : Executor {
        override fun execute(command: Runnable) {
            worker.schedule(command)
        }
    }
}
