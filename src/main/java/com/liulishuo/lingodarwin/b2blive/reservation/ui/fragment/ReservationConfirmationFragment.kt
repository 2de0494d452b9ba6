/*
 * Confirms one streaming-class reservation before it is submitted. The factory stores the slot id,
 * start time and teacher type as fragment arguments, which onViewCreated reads back. It takes the
 * view model scoped to the host activity, so the selected class, topic id and reservation step
 * come from the other fragments of the same flow. Views are filled from those arguments and the
 * view model's class. A submit tap sends the reservation: success swaps the activity's fragment
 * container to the success screen, failure shows a centred toast.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.ui.widget.SafeLottieAnimationView

class ReservationConfirmationFragment : BaseFragment() {
    companion object Factory {
        private const val KEY_TIME_IN_MILLS = "extra_time_in_mills"
        private const val KEY_TIME_SLOT_ID = "extra_time_slot_id"
        private const val KEY_TEACHER_TYPE = "extra_teacher_type"

        /**
         * Build the fragment through this factory: onViewCreated needs the arguments and casts the
         * teacher type without a null check, so a fragment made any other way throws there.
         */
        fun newInstance(
            timeSlotId: String,
            timeInMills: Long,
            teacherType: TeacherType
        ): ReservationConfirmationFragment {
            return ReservationConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TIME_SLOT_ID, timeSlotId)
                    putLong(KEY_TIME_IN_MILLS, timeInMills)
                    putSerializable(KEY_TEACHER_TYPE, teacherType)
                }
            }
        }
    }

    private lateinit var viewModel: ReservationTimeSlotViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.b2blive_fragment_reservation_confirmation, container, false)
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val teacherType = requireArguments().getSerializable(KEY_TEACHER_TYPE) as TeacherType
        // A missing slot id becomes an empty string, and a missing time becomes 0 via getLong's
        // default.
        val timeSlotId = requireArguments().getString(KEY_TIME_SLOT_ID, "")
        val timeInMills = requireArguments().getLong(KEY_TIME_IN_MILLS)

        // Because the provider is the activity, this fragment uses the same view model instance as
        // the rest of the activity instead of creating its own.
        viewModel = ViewModelProviders.of(requireActivity())
            .get(ReservationTimeSlotViewModel::class.java)

        // Moves the shared flow to the confirm step each time the view is created, including after
        // recreation.
        viewModel.goReservationStep(ReservationTimeSlotViewModel.ReservationStep.CONFIRM)

        bindClassInfo(teacherType, viewModel.streamingClass, timeInMills)

        val submitButton: TextView = requireView().findViewById(R.id.submitButton)
        submitButton.setOnClickListener(SubmitClickListener(timeSlotId, teacherType))

        initUmsContext("darwin", "darwin_confirm_foreign_class_reservation")
    }

    private fun bindClassInfo(
        teacherType: TeacherType,
        streamingClass: StreamingClass,
        timeInMills: Long
    ) {
        requireView().findViewById<FlexboxLayout>(R.id.tagLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.teacherTypeTagView).visibility = View.VISIBLE

        // Only CHINESE and FOREIGN set a label; any other type leaves the tag view visible with
        // whatever text the layout gives it.
        when (teacherType) {
            TeacherType.CHINESE ->
                requireView().findViewById<TextView>(R.id.teacherTypeTagView).text =
                    requireContext().getString(R.string.b2blive_reservation_chinese_teacher)

            TeacherType.FOREIGN -> {
                requireView().findViewById<TextView>(R.id.teacherTypeTagView).text =
                    requireContext().getString(R.string.b2blive_reservation_foreign_teacher)
            }
            else -> {
            }
        }

        requireView().findViewById<TextView>(R.id.titleInChineseView).text =
            streamingClass.title

        requireView().findViewById<TextView>(R.id.titleInEnglishView).text =
            streamingClass.subtitle

        // A null or empty description hides the view instead of leaving a blank gap.
        streamingClass.description.let { description ->
            if (description?.isNotEmpty() == true) {
                requireView().findViewById<TextView>(R.id.descriptionView).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.descriptionView).text =
                    streamingClass.description
            } else {
                requireView().findViewById<TextView>(R.id.descriptionView).visibility = View.GONE
            }
        }

        requireView().findViewById<TextView>(R.id.timeView).visibility = View.VISIBLE
        // The slot time is shown as month, day, hour and minute.
        requireView().findViewById<TextView>(R.id.timeView).text =
            DateUtils.formatTime("MM月dd日 HH:mm", timeInMills)

        // The streaming indicator, its animation and the operation buttons are hidden, as none
        // apply before the class is booked.
        requireView().findViewById<TextView>(R.id.inStreamingView).visibility = View.GONE
        requireView().findViewById<SafeLottieAnimationView>(R.id.streamingAnimationView).visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.operationLayout).visibility =
            View.GONE
    }

    /**
     * Inner class, so it reaches the fragment's view model and activity; it holds the slot id and
     * teacher type read in onViewCreated.
     */
    private inner class SubmitClickListener(
        private val timeSlotId: String,
        private val teacherType: TeacherType
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The first lambda runs on success and the second gets the failure message shown in
            // the toast.
            viewModel.reserveStreamingClass(timeSlotId, teacherType, {
                showNextFragment()
            }, {
                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }.show()
            })

            // Logged as soon as the request is sent, before its outcome is known, so it is
            // recorded for failed attempts as well.
            doUmsAction("confirm_reservation", "scheduleID" to timeSlotId,
                "topicID" to viewModel.topicId)
        }
    }

    private fun showNextFragment() {
        // Replacing the container drops this fragment from the flow. commitAllowingStateLoss lets
        // the transaction go through even if the activity state is already saved when the callback
        // fires, at the cost of losing it on restore.
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, ReservationSucceedFragment.newInstance())
            .commitAllowingStateLoss()
    }
}
