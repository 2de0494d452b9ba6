/*
 * Shows the confirmation screen after a reservation. It moves the shared reservation flow to its
 * SUCCESS step and offers a button that opens the class schedule as a new task. The view model is
 * scoped to the host activity, so the step change reaches the same ReservationTimeSlotViewModel
 * instance that the activity and its other fragments use.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.b2blive.schedule.ui.CoronaScheduleActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment

class ReservationSucceedFragment : BaseFragment() {

    private lateinit var viewModel: ReservationTimeSlotViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.b2blive_fragment_reservation_succeed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity() instead of this is what makes the SUCCESS step visible
        // outside this fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(ReservationTimeSlotViewModel::class.java)
        viewModel.goReservationStep(ReservationTimeSlotViewModel.ReservationStep.SUCCESS)
        val textView = this.view!!.findViewById<TextView>(R.id.descriptionView)
        // The description string resource contains markup, which Html.fromHtml renders as styled
        // text.
        textView.text = Html.fromHtml(getString(R.string.b2blive_reservation_succeed_description))
        this.view!!.findViewById<TextView>(R.id.submitButton).setOnClickListener {
            CoronaScheduleActivity.startNewTask(requireContext())
        }
        // Registers this screen's UMS category and page name once the view exists.
        initUmsContext("darwin", "darwin_foreign_class_reservation_completed")
    }

    companion object {
        fun newInstance(): ReservationSucceedFragment {
            return ReservationSucceedFragment()
        }
    }
}
