/*
 * Inflates a fixed guide layout that takes no arguments and wires no interaction.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class PracticeEpisodeGuideFragment : BaseFragment() {

    companion object {
        fun newInstance() = PracticeEpisodeGuideFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v =  inflater.inflate(SessionResources.LayoutRes2.fragment_practice_episode_guide, container, false)
        // When ThanosSwitch.isEnabled reports true for this fragment, the returned view is
        // whatever ThanosFragmentDispatcher.notifyViewCreated gives back for the inflated layout,
        // stamped with ThanosConfig.currentTime(); otherwise the inflated layout is returned as
        // is.
        return if (ThanosSwitch.isEnabled(this))
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, v)
        else
            v
    }
}
