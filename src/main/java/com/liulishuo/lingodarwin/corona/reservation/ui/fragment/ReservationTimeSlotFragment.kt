/*
 * Shows the time-slot selection step of a reservation: a day-of-week calendar, a row of filter
 * tags and a three-column grid of time slots, all fed by a ReservationTimeSlotViewModel scoped to
 * the hosting activity rather than to this fragment. onViewCreated builds the views first, then
 * gets the view model, marks the SELECT_TIME step, subscribes to four LiveData streams and starts
 * loading. Calendar picks and tag clicks are sent back to the view model, and its LiveData updates
 * redraw the calendar, tags, grid and loading state. Tapping a slot opens the confirmation
 * fragment on top of this one, after a teacher-type dialog when the slot offers more than one
 * type.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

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
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.base.data.CalendarDay
import com.liulishuo.lingodarwin.corona.base.ui.DayOfWeekCalenderView
import com.liulishuo.lingodarwin.corona.reservation.data.ReservationClassTimeSlot
import com.liulishuo.lingodarwin.corona.reservation.data.SelectableReservationType
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.reservation.data.toFullNameResourceId
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationTimeSlotAdapter
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.ui.widget.GridSpacingDecoration
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlin.jvm.internal.Ref

class ReservationTimeSlotFragment : BaseFragment() {

    companion object {
        fun createInstance(): ReservationTimeSlotFragment = ReservationTimeSlotFragment()
    }

    private lateinit var viewModel: ReservationTimeSlotViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val originView = inflater.inflate(R.layout.corona_fragment_reservation_time_slot, container, false)
        // When ThanosSwitch is on, the inflated layout is handed to ThanosFragmentDispatcher with
        // the current time and a page id, and the view it returns becomes this fragment's view;
        // otherwise the inflated layout is used as is.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTime(),
                thanos_random_page_id_fragment_sakurajiang,
                originView
            )
        } else {
            originView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before viewModel is assigned; its listeners only read viewModel when the
        // user taps something, which happens after the next line sets it.
        initView()
        viewModel = ViewModelProviders.of(requireActivity()).get(ReservationTimeSlotViewModel::class.java)
        viewModel.goReservationStep(ReservationTimeSlotViewModel.ReservationStep.SELECT_TIME)
        // Observing with viewLifecycleOwner ties each subscription to this view, so a recreated
        // view does not pile up duplicate observers.
        viewModel.calendarDays.observe(viewLifecycleOwner, Observer { updateCalendar(it) })
        viewModel.reservationLessons.observe(viewLifecycleOwner, Observer { updateLessonList(it) })
        viewModel.tags.observe(viewLifecycleOwner, Observer { renderTags(it) })
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer { showLoadingState(it) })
        // Runs on every view creation, so each time the view is rebuilt the data is requested
        // again.
        viewModel.loadData()

        initUmsContext("darwin", "darwin_reserve_foreign_class_timeslots")
    }

    private fun initView() {
        val adapter = ReservationTimeSlotAdapter(requireContext())
        // Three columns; the spacing decoration takes the same span count so its 10dp gaps line up
        // with the grid.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        with(requireView().findViewById<RecyclerView>(R.id.reservationView)) {
            setHasFixedSize(true)
            adapter.bindToRecyclerView(this)
            this.layoutManager = layoutManager
            addItemDecoration(
                GridSpacingDecoration(
                    layoutManager.spanCount,
                    DensityUtil.dip2px(requireContext(), 10f),
                    DensityUtil.dip2px(requireContext(), 10f)
                )
            )
        }

        adapter.setOnItemClickListener { _, _, position ->
            val timeSlot = adapter.getItem(position) as ReservationClassTimeSlot
            // A slot with exactly one teacher type goes straight to confirmation. Any other count,
            // including an empty list, opens the chooser dialog.
            if (timeSlot.type.size == 1) {
                navigateToConfirmation(timeSlot, timeSlot.type.single())
            } else {
                showTeacherTypeDialog(timeSlot)
            }
        }

        requireView().findViewById<DayOfWeekCalenderView>(R.id.calendarView).onItemSelectedListener = {
            viewModel.onCalenderSelected(it)
        }
    }

    private fun showTeacherTypeDialog(timeSlot: ReservationClassTimeSlot) {
        // Shared with the single-choice listener so the confirm button reads the latest pick
        val selected = Ref.IntRef()
        // Starts at 0 to match the dialog's preselected item, so confirming without tapping picks
        // the first type. With an empty type list, getOrNull returns null and confirm does
        // nothing.
        selected.element = 0
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(
                timeSlot.type.asSequence()
                    .map { requireContext().getString(getTeacherTypeLabelRes(it)) }
                    .toList()
                    .toTypedArray(),
                0,
                SingleChoiceListener(selected)
            )
            .setTitle(R.string.corona_reservation_choose_teacher_type)
            .setPositiveButton(R.string.corona_reservation_choose_teacher_confirm) { _, _ ->
                timeSlot.type.getOrNull(selected.element)?.let { navigateToConfirmation(timeSlot, it) }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun navigateToConfirmation(timeSlot: ReservationClassTimeSlot, teacherType: TeacherType) {
        val activity = requireActivity()
        // The confirmation fragment is added on top rather than replacing this one, and the
        // back-stack entry lets Back return here. commitAllowingStateLoss commits even after the
        // activity's state is saved, at the cost of losing the transaction if that state is
        // restored.
        activity.supportFragmentManager.beginTransaction()
            .add(
                R.id.fragmentContainer,
                ReservationConfirmationFragment.newInstance(timeSlot.scheduleId, timeSlot.startTime, teacherType)
            )
            .addToBackStack("ReservationFragment")
            .commitAllowingStateLoss()
        // The teacher type is logged by enum ordinal, so reordering TeacherType constants changes
        // the logged values.
        doUmsAction(
            "on_make_reservation",
            "scheduleID" to timeSlot.scheduleId,
            "topicID" to viewModel.topicId,
            "teacherType" to teacherType.ordinal
        )
    }

    private fun updateCalendar(calendarDays: List<CalendarDay>) {
        requireView().findViewById<DayOfWeekCalenderView>(R.id.calendarView).setData(calendarDays)
    }

    private fun getTeacherTypeLabelRes(teacherType: TeacherType): Int {
        // Any TeacherType other than FOREIGN or CHINESE gets the generic unknown label.
        return when (teacherType) {
            TeacherType.FOREIGN -> R.string.corona_reservation_foreign_teacher
            TeacherType.CHINESE -> R.string.corona_reservation_chinese_teacher
            else -> R.string.corona_reservation_type_unknown
        }
    }

    private fun updateLessonList(classTimes: List<ReservationClassTimeSlot>) {
        // The empty view is toggled, but the adapter still receives the list, so an empty result
        // clears the slots that were shown before.
        requireView().findViewById<View>(R.id.emptyView).visibility = if (classTimes.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        (requireView().findViewById<RecyclerView>(R.id.reservationView)?.adapter as? ReservationTimeSlotAdapter)?.replaceData(
            classTimes
        )
    }

    private fun renderTags(tags: List<SelectableReservationType>) {
        // Tags are rebuilt from scratch on every emission, so each view always matches the latest
        // selected flags.
        requireView().findViewById<FlexboxLayout>(R.id.tagLayout).removeAllViews()

        tags.forEach { tag ->
            val tagView = LayoutInflater.from(requireContext())
                .inflate(
                    R.layout.corona_view_reservation_tag,
                    requireView().findViewById<FlexboxLayout>(R.id.tagLayout),
                    false
                ) as TextView
            tagView.isSelected = tag.selected
            tagView.setText(tag.type.toFullNameResourceId())
            // Each tag view gets its own listener bound to its tag, which sends the click back
            // through onTagSelected.
            tagView.setOnClickListener(TagClickListener(tag, this))
            requireView().findViewById<FlexboxLayout>(R.id.tagLayout).addView(tagView)
        }
    }

    private fun showLoadingState(loadingStatus: Int) {
        val loadingLayout = requireView().findViewById<LoadingLayout>(R.id.loadingLayout)
        // 1 is loading, 0 is content and 2 is error; any other value leaves the layout as it is.
        when (loadingStatus) {
            1 -> loadingLayout.showLoading()
            0 -> loadingLayout.showContent()
            2 -> {
                loadingLayout.showError()
                // The retry callback is set on each error. A retry calls loadData again, which
                // drives loadingStatus back through this method.
                loadingLayout.retryCallback = {
                    viewModel.loadData()
                }
            }
        }
    }

    /**
     * Internal so TagClickListener can reach it; the view model then updates the tags LiveData,
     * which re-renders the tags.
     */
    internal fun onTagSelected(selectableReservationType: SelectableReservationType) {
        viewModel.onTagSelected(selectableReservationType)
    }
}
