/*
 * Shows the final, success step of a reservation. On view creation it gets the
 * ReservationTimeSlotViewModel scoped to the host activity, so it shares the instance with the
 * activity's other fragments, and moves it to the SUCCESS step. It then renders an HTML
 * description and wires the button back to the schedule screen. View creation reports to the
 * Thanos dispatcher in the same way as the list fragment.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.corona.schedule.ui.CoronaScheduleActivity
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlinx.android.synthetic.main.corona_fragment_reservation_succeed.*

class ReservationSucceedFragment : BaseFragment() {

    companion object {
        fun newInstance(): ReservationSucceedFragment {
            return ReservationSucceedFragment()
        }
    }

    private lateinit var viewModel: ReservationTimeSlotViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.corona_fragment_reservation_succeed, container, false)
        if (ThanosSwitch.shouldTrack(this)) {
            return ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity without a factory returns the instance the earlier steps already
        // use; if none exists yet, the default factory must be able to build one.
        viewModel = ViewModelProviders.of(requireActivity()).get(ReservationTimeSlotViewModel::class.java)
        viewModel.goReservationStep(ReservationTimeSlotViewModel.ReservationStep.SUCCESS)

        // Html.fromHtml lets markup in the string resource render as styled text.
        descriptionView.setText(Html.fromHtml(getString(R.string.corona_reservation_succeed_description)))

        submitButton.setOnClickListener {
            // Navigation happens first, then the click is recorded.
            CoronaScheduleActivity.startClearTop(requireContext())
            BehaviorTracker.trackClick(it)
        }

        initUmsContext("darwin", "darwin_foreign_class_reservation_completed")
    }
}
