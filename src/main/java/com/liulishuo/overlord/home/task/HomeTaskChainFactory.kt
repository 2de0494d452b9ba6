/*
 * Builds the home startup task chain. CheckForceUpdateTask's Boolean is passed unchanged by the
 * identity lambda and leads either to ShowForceUpdateTask alone or to the nested chain of
 * RealNameTask, Grey50Task and RecurringTask.
 */
package com.liulishuo.overlord.home.task

import android.content.Context
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.center.dwtask.DwTasks

class HomeTaskChainFactory {
    fun createTaskChain(ctx: Context): DwCallbackTask<Unit, Unit> {
        // The force-update result selects between the update dialog and the remaining tasks
        return DwTasks.branch(
                CheckForceUpdateTask(),
                { it },
                ShowForceUpdateTask(ctx),
                DwTasks.chain(
                        DwTasks.chain(
                                RealNameTask(ctx),
                                Grey50Task(ctx)),
                        RecurringTask(ctx)))
    }
}
