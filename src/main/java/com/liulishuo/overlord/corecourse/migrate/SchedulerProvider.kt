/*
 * Returns RxJava schedulers, using an override from SchedulerConfig when one is set and otherwise
 * falling back to the app SchedulerProvider imported as AppSchedulers. The network getter reads
 * getRxNewThread, computation reads getRxSingle, io reads getRxComputation, and default reads
 * getRxMain. Only the default getter has a third fallback, AndroidSchedulers.mainThread().
 */
package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.lingodarwin.center.app.SchedulerProvider as AppSchedulers
import com.liulishuo.lingodarwin.center.app.SchedulerConfig
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object SchedulerProvider {
    @JvmStatic
    fun getNetworkScheduler(): Scheduler {
        // A non-null SchedulerConfig value always takes precedence over the app scheduler.
        var scheduler: Scheduler? = SchedulerConfig.getRxNewThread()
        if (scheduler == null) {
            scheduler = AppSchedulers.getNetworkScheduler()
        }

        return scheduler
    }

    @JvmStatic
    fun getComputationScheduler(): Scheduler {
        var scheduler: Scheduler? = SchedulerConfig.getRxSingle()
        if (scheduler == null) {
            scheduler = AppSchedulers.getComputationScheduler()
        }

        return scheduler
    }

    @JvmStatic
    fun getIoScheduler(): Scheduler {
        var scheduler: Scheduler? = SchedulerConfig.getRxComputation()
        if (scheduler == null) {
            scheduler = AppSchedulers.getIoScheduler()
        }

        return scheduler
    }

    @JvmStatic
    fun getDefaultScheduler(): Scheduler {
        var scheduler: Scheduler? = SchedulerConfig.getRxMain()
        if (scheduler == null) {
            scheduler =
                AppSchedulers.getMainScheduler()
        }
        // Reached only when both SchedulerConfig and AppSchedulers give null for the main
        // scheduler.
        if (scheduler == null) {
            scheduler = getMainThreadScheduler()
        }

        return scheduler
    }

    private fun getMainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
