package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.lingodarwin.center.scheduler.AppSchedulers
import com.liulishuo.lingodarwin.center.scheduler.SchedulerConfig
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object SchedulerProvider {
    @JvmStatic
    fun getNetworkScheduler(): Scheduler {
        var scheduler: Scheduler? = SchedulerConfig.getNetworkScheduler()
        if (scheduler == null) {
            scheduler = AppSchedulers.instance
                .getNetworkScheduler()
        }

        return scheduler
    }

    @JvmStatic
    fun getComputationScheduler(): Scheduler {
        var scheduler: Scheduler? = SchedulerConfig.getComputationScheduler()
        if (scheduler == null) {
            scheduler = AppSchedulers.instance
                .getComputationScheduler()
        }

        return scheduler
    }

    @JvmStatic
    fun getIoScheduler(): Scheduler {
        var scheduler: Scheduler? = SchedulerConfig.getIoScheduler()
        if (scheduler == null) {
            scheduler = AppSchedulers.instance
                .getIoScheduler()
        }

        return scheduler
    }

    @JvmStatic
    fun getDefaultScheduler(): Scheduler {
        var scheduler: Scheduler? = SchedulerConfig.getDefaultScheduler()
        if (scheduler == null) {
            scheduler =
                AppSchedulers.instance.getDefaultScheduler()
        }
        if (scheduler == null) {
            scheduler = getMainThreadScheduler()
        }

        return scheduler
    }

    private fun getMainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
