/*
 * Inflates the finished-live layout and, when ThanosSwitch reports this fragment enabled, hands
 * the view to ThanosFragmentDispatcher.notifyViewCreated with the current Thanos time and
 * thanos_random_page_id_fragment_sakurajiang, returning whatever that call gives back; otherwise
 * the inflated view itself is returned.
 */
package com.liulishuo.overlord.live.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.overlord.live.R
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class LiveFinishedFragment : BaseFragment() {

    companion object FACTORY {
        fun newInstance() = LiveFinishedFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val result = inflater.inflate(R.layout.fragment_live_finished, container, false)
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTime(),
                thanos_random_page_id_fragment_sakurajiang,
                result
            )
        } else {
            result
        }
    }
}
