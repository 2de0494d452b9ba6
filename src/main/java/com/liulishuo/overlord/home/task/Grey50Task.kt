package com.liulishuo.overlord.home.task

import android.content.Context
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.overlord.home.HomeLogger
import com.liulishuo.overlord.home.cannary.CanaryConfig
import io.reactivex.Single

/**
 * Runs after the real-name step; its output never decides anything, so failures here cannot block
 * later tasks.
 */
class Grey50Task(private val ctx: Context) : DwCallbackTask<Unit, Unit>() {

    override fun execute(value: Unit): Single<Unit> {
        HomeLogger.d("HomeTaskChain", "Grey50Task invoked")

        // The canary result and any error are ignored, so the chain always goes on
        return CanaryConfig.instance
                .checkUpdate(ctx, false)
                .map { Unit }
                .onErrorReturn { Unit }
    }
}
