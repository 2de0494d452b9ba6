/*
 * Once its view is created, this fragment calls loadData(true) on the activity-scoped
 * PlanViewModel. That is the same instance other fragments of the activity get.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.mode.plan.PlanViewModel

class PlanGeneratingFragment : BaseFragment(R.layout.learning_fragment_plan_generating) {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Every time the view is created again, loadData(true) is called again.
        ViewModelProviders.of(requireActivity()).get(PlanViewModel::class.java).loadData(true)
    }

    companion object {
        fun newInstance(): PlanGeneratingFragment {
            return PlanGeneratingFragment()
        }
    }
}
