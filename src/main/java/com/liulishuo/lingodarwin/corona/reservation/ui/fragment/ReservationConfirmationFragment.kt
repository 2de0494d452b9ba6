/*
 * Shows the confirmation screen for one class reservation and submits it. newInstance packs the
 * slot id, start time and teacher type into the arguments, and onViewCreated reads them back under
 * the same keys. It then binds the class card from the activity-scoped
 * ReservationTimeSlotViewModel, which supplies streamingClass and topicId and is told the flow is
 * at the CONFIRM step. Submitting calls reserveStreamingClass: success swaps the container to
 * ReservationSucceedFragment, and failure shows a centred toast.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.SafeLottieAnimationView

class ReservationConfirmationFragment : BaseFragment() {

    companion object Factory {
        /**
         * The Bundle keys written here must match those read in onViewCreated. teacherType is
         * stored as a Serializable so it can be cast back to TeacherType.
         */
        fun newInstance(
            timeSlotId: String,
            timeInMills: Long,
            teacherType: TeacherType
        ): ReservationConfirmationFragment {
            val reservationConfirmationFragment = ReservationConfirmationFragment()
            val extra = Bundle().apply {
                putSerializable("extra_teacher_type", teacherType)
                putString("extra_time_slot_id", timeSlotId)
                putLong("extra_time_in_mills", timeInMills)
            }
            reservationConfirmationFragment.arguments = extra
            return reservationConfirmationFragment
        }
    }

    /**
     * Assigned in onViewCreated before the submit listener is attached, so SubmitClickListener
     * only reads it once it is set.
     */
    private lateinit var viewModel: ReservationTimeSlotViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val originView = inflater.inflate(
            CoronaResources.layout.corona_fragment_reservation_confirmation,
            container,
            false
        )
        // When ThanosSwitch is enabled, the inflated view is passed to
        // ThanosFragmentDispatcher.notifyViewCreated and its return value becomes the fragment's
        // view. Otherwise the inflated view is returned as is.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                originView
            )
        } else {
            originView
        }
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment has no arguments, and a missing teacher type
        // makes the cast fail. A missing id falls back to an empty string and a missing time to 0.
        val teacherType: TeacherType = requireArguments().getSerializable("extra_teacher_type") as TeacherType
        val timeSlotId = requireArguments().getString("extra_time_slot_id", "")
        val timeInMills = requireArguments().getLong("extra_time_in_mills")

        // Scoping to requireActivity returns the instance shared by the activity's other fragments
        // rather than a new one for this fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(ReservationTimeSlotViewModel::class.java)
        viewModel.goReservationStep(ReservationTimeSlotViewModel.ReservationStep.CONFIRM)
        bindStreamingClass(teacherType, viewModel.streamingClass, timeInMills)
        this.view!!.findViewById<TextView>(CoronaResources.id.submitButton)
            .setOnClickListener(SubmitClickListener(timeSlotId, teacherType))
        initUmsContext("darwin", "darwin_confirm_foreign_class_reservation")
    }

    private fun bindStreamingClass(
        teacherType: TeacherType,
        streamingClass: StreamingClass,
        timeInMills: Long
    ) {
        // Visibility is set for every element of the card: the tag row and teacher-type tag are
        // shown, while the class-type tag, VIP badge, streaming indicators and operation layout
        // are hidden.
        view!!.findViewById<FlexboxLayout>(CoronaResources.id.tagLayout).visibility =
            View.VISIBLE
        view!!.findViewById<TextView>(CoronaResources.id.classTypeTagView).visibility =
            View.GONE

        view!!.findViewById<TextView>(CoronaResources.id.teacherTypeTagView).visibility =
            View.VISIBLE
        val teacherTypeTagView = view!!.findViewById<TextView>(CoronaResources.id.teacherTypeTagView)
        // A teacher type other than CHINESE or FOREIGN leaves the tag text as the layout provides
        // it.
        when (teacherType) {
            TeacherType.CHINESE -> teacherTypeTagView.text = requireContext().getString(CoronaResources.CoronaStrings.corona_reservation_chinese_teacher)
            TeacherType.FOREIGN -> teacherTypeTagView.text = requireContext().getString(CoronaResources.CoronaStrings.corona_reservation_foreign_teacher)
            else -> {
            }
        }

        val milestoneView = view!!.findViewById<TextView>(CoronaResources.id.milestoneView)
        // A blank milestone (null, empty or whitespace) hides the view. The description is hidden
        // only when null or empty, so whitespace-only description text is still shown.
        if (streamingClass.milestone.isNullOrBlank()) {
            milestoneView.visibility = View.GONE
        } else {
            milestoneView.visibility = View.VISIBLE
            milestoneView.text = streamingClass.milestone
        }

        view!!.findViewById<ImageView>(CoronaResources.id.vipView).visibility =
            View.GONE

        view!!.findViewById<TextView>(CoronaResources.id.titleInChineseView).text =
            streamingClass.title

        view!!.findViewById<TextView>(CoronaResources.id.titleInEnglishView).text =
            streamingClass.subtitle

        val description = streamingClass.description

        val descriptionView = view!!.findViewById<TextView>(CoronaResources.id.descriptionView)
        if (!description.isNullOrEmpty()) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = streamingClass.description
        } else {
            descriptionView.visibility = View.GONE
        }

        val timeView = view!!.findViewById<TextView>(CoronaResources.id.timeView)
        timeView.visibility = View.VISIBLE
        // Formats the start time passed in the arguments, not a time taken from streamingClass,
        // with a pattern of month, day, then 24-hour hour and minute.
        timeView.text = DateUtils.formatTime("MM月dd日 HH:mm", timeInMills)

        view!!.findViewById<TextView>(CoronaResources.id.inStreamingView).visibility =
            View.GONE

        view!!.findViewById<SafeLottieAnimationView>(CoronaResources.id.streamingAnimationView).visibility =
            View.GONE

        val operationLayout = view!!.findViewById<ConstraintLayout>(CoronaResources.id.operationLayout)
        operationLayout.visibility = View.GONE
    }

    private fun navigateToSucceed() {
        requireActivity().run {
            supportFragmentManager.beginTransaction()
                .replace(CoronaResources.id.fragmentContainer, ReservationSucceedFragment.newInstance())
                .commitAllowingStateLoss()
        }
    }

    /**
     * Inner so it can reach the fragment's viewModel and navigateToSucceed. It carries the slot id
     * and teacher type read from the arguments.
     */
    inner class SubmitClickListener(
        private val timeSlotId: String,
        private val teacherType: TeacherType
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            viewModel.reserveStreamingClass(
                timeSlotId,
                teacherType,
                successCallback = {
                    navigateToSucceed()
                },
                errorCallback = { resId ->
                    val toast =
                        Toast.makeText(
                            requireActivity(),
                            resId,
                            Toast.LENGTH_SHORT
                        )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            )
            // The tracking event is sent right after reserveStreamingClass returns and does not
            // depend on which callback runs, so it counts submit taps rather than successful
            // reservations.
            doUmsAction(
                "confirm_reservation",
                "scheduleID" to timeSlotId,
                "topicID" to viewModel.topicId
            )

            BehaviorTracker.trackClick(view)
        }
    }

}
