/*
 * Shows a grid of bookable class time slots, a week calendar and a row of filter tags, all fed by
 * a ReservationTimeSlotViewModel scoped to the host activity. Views are wired in initView first,
 * then the LiveData observers are attached and loadData starts the fetch, so each later emission
 * redraws the calendar, slots, tags or loading layout. Tapping a slot goes to openReservation,
 * either directly or through a teacher-type dialog when the slot offers several types.
 * openReservation stacks a confirmation fragment over this one and records a tracking event.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.base.data.CalendarDay
import com.liulishuo.lingodarwin.b2blive.base.ui.DayOfWeekCalenderView
import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationClassTimeSlot
import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationTypeSelection
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.b2blive.reservation.data.toFullNameResourceId
import com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter.ReservationTimeSlotAdapter
import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.GridSpacingDecoration
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class ReservationTimeSlotFragment : BaseFragment() {

    private lateinit var viewModel: ReservationTimeSlotViewModel

    companion object {
        fun newInstance() = ReservationTimeSlotFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        var rootView: View? = inflater.inflate(
            R.layout.b2blive_fragment_reservation_time_slot,
            group,
            false
        )
        // When the switch is on, the dispatcher's returned view is used in place of the inflated
        // one, so that is what the fragment hosts.
        if (ThanosSwitch.isEnabled(this)) {
            rootView = ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                rootView
            )
        }
        return rootView
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initView()

        // Scoped to the activity rather than the fragment, so the same instance and its data
        // survive this fragment's view and are shared with anything else in the activity that asks
        // for it.
        viewModel = ViewModelProviders.of(requireActivity())[ReservationTimeSlotViewModel::class.java]
        // Tells the shared view model that the flow is now at the time-selection step.
        viewModel.goReservationStep(ReservationTimeSlotViewModel.ReservationStep.SELECT_TIME)
        // Observers use viewLifecycleOwner so updates stop when the view is destroyed, which keeps
        // the view!! lookups below from running without a view.
        viewModel.calendarDays.observe(viewLifecycleOwner, Observer { updateCalendar(it) })
        viewModel.reservationLessons.observe(
            viewLifecycleOwner,
            Observer { updateTimeSlots(it) })
        viewModel.tags.observe(viewLifecycleOwner, Observer {
            updateTags(it)
        })
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            updateLoadingState(it)
        })

        // Called after the observers are registered so the results it posts reach them.
        viewModel.loadData()

        initUmsContext("darwin", "darwin_reserve_foreign_class_timeslots")
    }

    /**
     * Runs before viewModel is assigned; this works because the listeners set here read viewModel
     * only when a click happens.
     */
    private fun initView() {
        val adapter =
            ReservationTimeSlotAdapter(requireContext())
        val spanCount = 3 // 3列
        val layoutManager =
            GridLayoutManager(requireContext(), spanCount)
        requireView().findViewById<RecyclerView>(R.id.reservationView).apply {
            setHasFixedSize(true)
        }
        // The adapter is attached through bindToRecyclerView, which is how updateTimeSlots later
        // finds it again via the RecyclerView's adapter.
        adapter.bindToRecyclerView(requireView().findViewById(R.id.reservationView))

        val spaceHorizontal = DensityUtil.dip2px(requireContext(), 10f)// dp
        val spaceVertical = DensityUtil.dip2px(requireContext(), 10f)
        requireView()
            .findViewById<RecyclerView>(R.id.reservationView).layoutManager = layoutManager
        // Spacing is built from the same span count as the layout manager, so the decoration lays
        // out gaps for three columns, 10dp each way.
        requireView().findViewById<RecyclerView>(R.id.reservationView).addItemDecoration(
            GridSpacingDecoration(
                layoutManager.spanCount,
                spaceHorizontal,
                spaceVertical
            )
        )

        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { bq, _, position ->
                val lesson = bq.getItem(position) as ReservationClassTimeSlot
                // A slot with exactly one teacher type opens at once; zero or several types go to
                // the dialog, where with zero there is nothing to pick and confirming does
                // nothing.
                if (lesson.type.size == 1) {
                    openReservation(lesson, lesson.type.first())
                } else {
                    showTeacherTypeDialog(lesson)
                }
            }

        requireView().findViewById<DayOfWeekCalenderView>(R.id.calendarView).onItemSelectedListener = { day ->
            viewModel.onCalenderSelected(day)
        }
    }

    /**
     * Lists the slot's teacher types by label; with types [FOREIGN, CHINESE], tapping the second
     * sets selected to 1 and confirming opens the reservation as CHINESE.
     */
    private fun showTeacherTypeDialog(lesson: ReservationClassTimeSlot) {
        // Starts at 0 to match the item checked by default, so confirming without tapping picks
        // the first type.
        var selected = 0
        val builder = AlertDialog.Builder(requireContext())
        builder.setSingleChoiceItems(
            lesson.type.asSequence().map { requireContext().getString(teacherTypeLabelRes(it)) }.toList()
                .toTypedArray(), 0,
            DialogInterface.OnClickListener { _, which ->
                selected = which
            })
            .setTitle(R.string.b2blive_reservation_choose_teacher_type)
            .setPositiveButton(
                R.string.b2blive_reservation_choose_teacher_confirm,
                DialogInterface.OnClickListener { _, _ ->
                    lesson.type.getOrNull(selected)?.let { openReservation(lesson, it) }
                })
            .setNegativeButton(R.string.cancel, null).show()
    }

    // 预约
    private fun openReservation(lesson: ReservationClassTimeSlot, type: TeacherType) {
        // Uses add rather than replace, so this fragment stays underneath, and the back stack
        // entry lets Back return to the slot list; commitAllowingStateLoss lets the commit go
        // through even after the activity saved its state.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(
                R.id.fragmentContainer,
                ReservationConfirmationFragment.newInstance(
                    lesson.scheduleId,
                    lesson.startAtSec,
                    type
                )
            )
            .addToBackStack("ReservationFragment").commitAllowingStateLoss()
        // The teacher type is logged by its enum ordinal, not its name.
        doUmsAction(
            "on_make_reservation",
            "scheduleID" to lesson.scheduleId,
            "topicID" to viewModel.topicId,
            "teacherType" to type.ordinal
        )
    }

    /**
     * Rebuilds the whole tag row on every emission: old views are cleared, then one TextView is
     * made per tag with its selected state.
     */
    private fun updateTags(tags: List<ReservationTypeSelection>) {
        view!!.findViewById<FlexboxLayout>(R.id.tagLayout).removeAllViews()
        for (tag in tags) {
            // Inflated with the FlexboxLayout as parent but not attached, so the view gets that
            // parent's layout params before addView.
            val tagView = LayoutInflater.from(requireContext()).inflate(
                R.layout.b2blive_view_reservation_tag,
                view!!.findViewById<FlexboxLayout>(R.id.tagLayout),
                false
            ) as TextView
            tagView.isSelected = tag.selected
            tagView.setText(tag.type.toFullNameResourceId())
            tagView.setOnClickListener {
                // Selection is handed to the view model, which is expected to emit a new tag list
                // that redraws this row.
                onTagSelected(tag)
                BehaviorTracker.onViewClicked(it)
            }
            view!!.findViewById<FlexboxLayout>(R.id.tagLayout).addView(tagView)
        }
    }

    private fun onTagSelected(tag: ReservationTypeSelection) {
        viewModel.onTagSelected(tag)
    }

    private fun updateCalendar(list: List<CalendarDay>) {
        view!!.findViewById<DayOfWeekCalenderView>(R.id.calendarView).setDays(list)
    }

    /**
     * Any teacher type other than FOREIGN or CHINESE gets the generic unknown label.
     */
    private fun teacherTypeLabelRes(type: TeacherType) = when (type) {
        TeacherType.FOREIGN -> R.string.b2blive_reservation_foreign_teacher
        TeacherType.CHINESE -> R.string.b2blive_reservation_chinese_teacher
        else -> R.string.b2blive_reservation_type_unknown
    }

    /**
     * Shows the empty view when there are no slots; the adapter data is replaced either way, so an
     * empty list also clears old slots.
     */
    private fun updateTimeSlots(lessons: List<ReservationClassTimeSlot>) {
        view!!.findViewById<View>(R.id.emptyView).visibility =
            if (lessons.isEmpty()) View.VISIBLE else View.GONE
        (view!!.findViewById<RecyclerView>(R.id.reservationView)
            ?.adapter as? ReservationTimeSlotAdapter)
            ?.replaceData(lessons)
    }

    /**
     * 1 is loading, 0 is content, 2 is error; any other value leaves the layout unchanged.
     */
    private fun updateLoadingState(state: Int) {
        when (state) {
            1 ->
                view!!.findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
            0 ->
                view!!.findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
            2 -> {
                view!!.findViewById<LoadingLayout>(R.id.loadingLayout).showError()
                // On error the retry button reruns loadData, which goes back through the same
                // observers.
                view!!.findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
                    viewModel.loadData()
                }
            }
        }
    }
}
