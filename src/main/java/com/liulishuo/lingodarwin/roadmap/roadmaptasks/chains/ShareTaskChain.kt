package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapPresenter
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NewbieTaskInspectTask

class ShareTaskChain(private val view: RoadmapView,
                             private val presenter: RoadmapPresenter) : RoadMapTask<Unit, Unit> {

    override fun getTask(): DwTask<Unit, Unit> = buildChain()

    fun buildChain(): DwTask<Unit, Unit> {
        // Run after a share: this chain is a single step, the newbie inspection, with no other tasks before or after
        // it.
        return NewbieTaskInspectTask(view, presenter)
    }
}
