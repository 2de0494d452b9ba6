/*
 * Creates a new worker from SchedulerProvider's scheduler on every call, so a caller that needs a
 * single worker must keep it.
 */
package com.liulishuo.lingodarwin.app

import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.Scheduler

object CdnRouteWorker : () -> Scheduler.Worker {
    override fun invoke(): Scheduler.Worker {
        return SchedulerProvider.instance.scheduler().createWorker()
    }
}
