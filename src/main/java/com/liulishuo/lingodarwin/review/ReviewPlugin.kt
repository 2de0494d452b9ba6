package com.liulishuo.lingodarwin.review

import android.content.Context
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.plugin.Plugin

class ReviewPlugin : Plugin {
    override fun provideApi(): Any? {
        return createFacade()
    }

    override fun initialize(context: Context?) {
        // Every facade cancel call goes through this runner; before initialize runs the manager is
        // null and those calls do nothing. The review lists listen for their events on the same one.
        val taskManager = AsyncTaskRunner()
        AppTasks.taskHolder.taskManager = taskManager
        ReviewImplHolder.init(taskManager)
    }

    fun createFacade(): AppApi {
        return ReviewPluginFacade()
    }
}
