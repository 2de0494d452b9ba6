/*
 * Builds each road map page for the ViewSwitcher as a LevelRoadMapLayout. A milestone click looks
 * up the presenter's displayed level and opens that milestone's detail through the fragment.
 */
package com.liulishuo.lingodarwin.roadmap

import android.view.View
import android.widget.ViewSwitcher
import com.liulishuo.lingodarwin.roadmap.widget.LevelRoadMapLayout

internal class RoadMapViewFactory(private val fragment: RoadMapFragment) : ViewSwitcher.ViewFactory {

    override fun makeView(): View {
        val roadMapView = LevelRoadMapLayout(fragment.requireActivity())
        roadMapView.setRoadMapListener(object : RoadMapView.MilestoneClickListener {
            override fun onMilestoneClick(view: View, position: Int) {
                // If the presenter has no displayed level, the click does nothing.
                fragment.presenter.getDisplayedLevelInfo()?.run {
                    // Positions are 1-based. With 5 milestones, position 5 reads index 4, while
                    // position 6 is logged and ignored.
                    if (position > mMilestoneModel.size) {
                        RoadmapLogger.warn("RoadMapFragment", "milestoneSeq:$position index out")
                        return
                    }
                    val model = mMilestoneModel[position - 1]
                    fragment.doUmsAction("click_milestone", "milstone_id" to model.id.toString())
                    var showSkip = false
                    // Skip is offered only when the user's current milestone is level 1, seq 1. It
                    // stays false when there is no user milestone.
                    fragment.presenter.getUserMilestone()?.let {
                        showSkip = it.level == 1 && it.seq == 1
                    }
                    fragment.executeWhenActive {
                        fragment.showMilestone(mLevel, model.seq, model.id.toString(), model.label, showSkip, fragment.presenter, null)
                    }
                }
            }
        })
        return roadMapView
    }
}
