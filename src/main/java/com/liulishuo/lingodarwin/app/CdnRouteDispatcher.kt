/*
 * Runs each callback it receives on one lazily created scheduler worker, passing it Unit, instead
 * of calling it inline.
 */
package com.liulishuo.lingodarwin.app

import io.reactivex.Scheduler

class CdnRouteDispatcher(
    private val worker: Lazy<Scheduler.Worker>
) : ((Unit) -> Unit) -> Unit {
    override fun invoke(it: (Unit) -> Unit) {
        // always run in worker
        worker.value.schedule(
            Runnable { it(Unit) }
        )
    }
}
