/*
 * Shows the opening screen of the stage quiz. Tapping its start button tells the host
 * BellStageQuizActivity to move on through showStageEnd, and then records the click for behavior
 * tracking. When the tracking switch is on, the dispatcher's view is returned in place of the
 * inflated one.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellStageQuizActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

/**
 * 阶段练习开始条目
 * */
class StageQuizPrepareFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val originView = inflater.inflate(R.layout.fragment_bell_stage_quiz_prepare, container, false)
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, originView)
        } else {
            originView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity call runs before the click is tracked.
        requireView().findViewById<TextView>(R.id.startBtn).setOnClickListener {
            startStageQuiz()
            BehaviorTracker.trackClick(it)
        }
    }

    /**
     * The host is cast when the button is clicked, so any host other than BellStageQuizActivity
     * makes the cast throw.
     */
    private fun startStageQuiz() {
        (activity as BellStageQuizActivity).showStageEnd()
    }
}
