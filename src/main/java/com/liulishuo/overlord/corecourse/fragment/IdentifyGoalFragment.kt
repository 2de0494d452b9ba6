/*
 * Shows goal choices for the host guide activity and forwards the tapped choice to it. The
 * inflated root must be a LinearLayout whose first five children are TextViews. Each tap sends a
 * 1-based index and the child's text to the host, then records the click with BehaviorTracker.
 */
package com.liulishuo.overlord.corecourse.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.activity.CCStudyVideoGuideV2Activity
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class IdentifyGoalFragment : HandlerFragment() {

    /**
     * Assigned only in newInstance; reading it before that throws
     * UninitializedPropertyAccessException, so the fragment must be created through newInstance.
     */
    private lateinit var hostActivity: CCStudyVideoGuideV2Activity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(CourseResources.LayoutRes2.fragment_identify_goal, container, false)
        setOptionsListeners(root)
        //for thanos
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                root)
        } else {
            root
        }
    }

    private fun setOptionsListeners(root: View) {
        // 0..4 is inclusive, so five children get listeners; child i reports goal type i + 1, e.g.
        // the third child (i = 2) reports 3.
        for (i in 0..4) {
            (root as LinearLayout).getChildAt(i).setOnClickListener {
                hostActivity.onGoalTypeChosen(i + 1, (it as TextView).text.toString())
                BehaviorTracker.reportClick(it)
            }
        }
    }

    companion object {
        fun newInstance(activity: CCStudyVideoGuideV2Activity): IdentifyGoalFragment {
            val fragment = IdentifyGoalFragment()
            fragment.hostActivity = activity
            return fragment
        }
    }
}
