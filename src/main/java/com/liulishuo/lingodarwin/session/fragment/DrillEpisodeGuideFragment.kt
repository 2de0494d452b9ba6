/*
 * Shows a guide page whose title is given at creation: newInstance packs the title into the
 * fragment arguments, onCreateView inflates and keeps the root view, and onViewCreated reads the
 * title back and writes it into the title view.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class DrillEpisodeGuideFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so it must not be read before that call; onViewCreated depends on
     * this order.
     */
    private lateinit var rootView: View

    companion object {
        fun newInstance(title: String): DrillEpisodeGuideFragment {
            return DrillEpisodeGuideFragment().apply {
                arguments = Bundle().apply {
                    putString("key_title", title)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(SessionResources.LayoutRes2.fragment_drill_episode_guide, container, false)
        // When ThanosSwitch.isEnabled reports true, the view returned is whatever
        // ThanosFragmentDispatcher.notifyViewCreated gives back for the root, while the title
        // lookup below still goes through rootView.
        return if (ThanosSwitch.isEnabled(this))
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, rootView)
        else
            rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments or no string under key_title, the title view keeps whatever text the
        // layout gives it.
        arguments?.run {
            getString("key_title")?.let {
                rootView.findViewById<TextView>(SessionResources.IdRes2.title_tv).text = it
            }
        }
    }
}
