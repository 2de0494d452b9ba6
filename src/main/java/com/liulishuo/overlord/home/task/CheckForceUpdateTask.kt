/*
 * Asks for an update check and reduces the result to its forceUpdate flag; errors are not caught
 * here, unlike the canary check in Grey50Task.
 */
package com.liulishuo.overlord.home.task

import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.center.update.Outcomes
import com.liulishuo.overlord.home.HomeLogger
import io.reactivex.Single

class CheckForceUpdateTask : DwCallbackTask<Unit, Boolean>() {

    override fun execute(value: Unit): Single<Boolean> {
        HomeLogger.d("HomeTaskChain", "CheckForceUpdateTask invoked")

        return Outcomes.checkUpdate(false).map { it.forceUpdate }
    }
}
