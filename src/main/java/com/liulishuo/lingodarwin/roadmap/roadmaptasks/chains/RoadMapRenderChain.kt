/*
 * Loads roadmap data, refreshes the presenter with it, then runs the milestone chain. That chain
 * is built only once the fetch step has been passed.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains

import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.dwtask.DwTaskCombinators
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.FetchRoadMapDataTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.RefreshPresenterTask

class RoadMapRenderChain(private val activityResultHelper: ActivityResultHelper,
                         private val view: RoadmapView,
                         private val presenter: RoadmapPresenter,
                         private val showGuide: Boolean,
                         private val forceRefresh: Boolean) : RoadMapTask<Unit, Unit> {
    /**
     * Builds a new chain on each call.
     */
    override fun getTask(): DwTask<Unit, Unit> = createChain()

    fun createChain(): DwTask<Unit, Unit> {
        // 获取数据任务
        val fetchDataTask = DwTaskCombinators.then(
                FetchRoadMapDataTask(presenter, view),
                RefreshPresenterTask(
                        presenter
                )
        )

        // Constructed eagerly with all its flags, but its createChain is called only inside the
        // lazy step below.
        val renderChain = MilestoneTaskChain(activityResultHelper, view, presenter, showGuide, forceRefresh)
        return DwTaskCombinators.thenLazy(
                fetchDataTask
        ) {
            // Calling createChain here, rather than when this chain is built, lets the milestone
            // chain see the presenter after RefreshPresenterTask has run.
            renderChain.createChain()
        }
    }
}
