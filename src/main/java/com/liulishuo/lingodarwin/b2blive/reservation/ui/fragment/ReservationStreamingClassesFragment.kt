/*
 * Shows a paged list of reservable streaming classes that can be filtered by level and course
 * type, and opens the time-slot screen for a chosen class. The fragment arguments set by
 * newInstance decide which course types are offered. The fragment forwards level, course-type,
 * reload and load-more requests to ReservationStreamingClassViewModel. It observes three LiveData
 * values from that view model: the class list goes to the adapter, the loading status to the
 * LoadingLayout, and the paging status to the adapter's load-more footer.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.base.data.remote.Identity
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.b2blive.reservation.ui.activity.ReservationTimeSlotActivity
import com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter.ReservationStreamingClassAdapter
import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationStreamingClassViewModel
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.b2blive.schedule.di.ScheduleRepositoryFactory
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.DropDownTwoSelectorView
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout

class ReservationStreamingClassesFragment : BaseFragment() {

    private lateinit var viewModel: ReservationStreamingClassViewModel

    private lateinit var adapter: ReservationStreamingClassAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.b2blive_fragment_reservation_streaming_classes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set up before viewModel is assigned. This works because its callbacks
        // read viewModel only when they fire.
        setupAdapter(StreamingClassType.B2B_ELITE)
        viewModel = ViewModelProviders
            .of(this, StreamingClassViewModelFactory())
            .get(ReservationStreamingClassViewModel::class.java)
        // Observing with viewLifecycleOwner drops the observers when the view is destroyed, so the
        // findViewById calls in the handlers still find a live view.
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer { showLoadingState(it) })
        viewModel.streamingClasses.observe(viewLifecycleOwner, Observer { updateStreamingClasses(it) })
        viewModel.pagingLoadingStatus.observe(viewLifecycleOwner, Observer { showPagingStatus(it) })
        // VIP users get four course types and everyone else gets three. A missing argument
        // compares null with the ordinal and falls into the non-VIP branch.
        val courseTypes = if (arguments?.getInt("extra_user_identity") == Identity.VIP.ordinal) {
            mutableListOf(
                StreamingClassType.B2B_ELITE to "Business Elite",
                StreamingClassType.B2B_COACHING to "Business Coaching",
                StreamingClassType.B2B_PRIVATE to "Private",
                StreamingClassType.B2B_INDIVIDUAL to "Individual"
            )
        } else {
            mutableListOf(
                StreamingClassType.B2B_ELITE to "Business Elite",
                StreamingClassType.B2B_COACHING to "Business Coaching",
                StreamingClassType.B2B_PRIVATE to "Private"
            )
        }
        // Users holding demo vouchers are only offered the demo course
        if ((arguments?.getInt("extra_user_demo_voucher_amount") ?: 0) > 0) {
            // For example, a voucher amount of 2 replaces the three or four entries with the
            // single demo entry, so the selector and lastSelectedCourseType both become
            // B2B_DEMO_COURSE.
            courseTypes.clear()
            courseTypes.add(StreamingClassType.B2B_DEMO_COURSE to "demo course")
        }
        val dataRight = courseTypes.map {
            DropDownTwoSelectorView.DropDownSelectItemEntity(it.second, data = it.first)
        }
        // The initial selection matches the first entry of each selector: level 1 and the first
        // course type.
        viewModel.lastSelectedLevel = 1
        // The fallback to B2B_ELITE only applies if dataRight is empty, which neither branch above
        // produces.
        viewModel.lastSelectedCourseType = dataRight.firstOrNull()?.data ?: StreamingClassType.B2B_ELITE
        val courseSelector = this.view!!.findViewById<DropDownTwoSelectorView>(R.id.course_selector)
        val classesView = this.view!!.findViewById<RecyclerView>(R.id.classesView)
        // Level entries 1 to 8 carry the level number as their data and use a localized label.
        val dataLeft = (1..8).map { level ->
            val text = DWApplicationContext.getString(R.string.view_level_drop_down_single_level, level)
            DropDownTwoSelectorView.DropDownSelectItemEntity(text, data = level)
        }
        courseSelector.setData(classesView, dataLeft, {
            // Falls back to level 0 when the chosen entry carries no data.
            viewModel.onLevelSelected(data ?: 0)
        }, dataRight = dataRight, centerRight = {
            viewModel.onCourseTypeSelected(
                data ?: dataRight.firstOrNull()?.data ?: StreamingClassType.B2B_ELITE
            )
        })
    }

    /**
     * Configures the shared RecyclerView with 20dp transparent spacers, the empty view, the
     * load-more footer and callbacks. Taps on reserve log a UMS action with the topic id, then
     * open the time-slot screen for that class.
     */
    private fun setupAdapter(defaultType: StreamingClassType) {
        view!!.findViewById<RecyclerView>(R.id.classesView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.classesView).addItemDecoration(
            com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.transparent)
                .size(DensityUtil.dip2px(requireContext(), 20.0F))
                .build()
        )
        adapter = ReservationStreamingClassAdapter(defaultType)
        adapter.bindToRecyclerView(view!!.findViewById(R.id.classesView))
        adapter.setEnableLoadMore(true)
        adapter.setLoadMoreView(LoadMoreFooter())
        adapter.setEmptyView(R.layout.b2blive_view_empty_lesson)
        // With this false, the empty view replaces the list contents when there is no data.
        adapter.setHeaderAndEmpty(false)
        // Turns load-more off when the first page does not fill the screen, so a short list does
        // not trigger paging.
        adapter.disableLoadMoreIfNotFullPage(view!!.findViewById(R.id.classesView))
        adapter.reserveAction = { streamingClass ->
            (activity as? UmsActionHost)?.doUmsAction("make_reservation_been_tapped", "topicID" to streamingClass.topicId)
            ReservationTimeSlotActivity.startWithStreamingClass(requireContext(), streamingClass)
        }
        adapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { viewModel.loadMore() },
            view!!.findViewById(R.id.classesView)
        )
    }

    private fun updateStreamingClasses(streamingClasses: List<StreamingClass>) {
        B2BCourseLogger.logError("ReservationStreamingClassesFragment", "update streaming classes: $streamingClasses")
        // Replaces the whole list with the view model's current result.
        adapter.setNewData(streamingClasses)
    }

    /**
     * Status 0 shows the content, 1 shows the spinner, and 2 shows the error page. Other values
     * leave the layout unchanged.
     */
    private fun showLoadingState(status: Int) {
        when (status) {
            0 -> view!!.findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
            1 -> view!!.findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
            2 -> {
                view!!.findViewById<LoadingLayout>(R.id.loadingLayout).showError()
                // The retry callback is registered each time an error is shown, and tapping retry
                // asks the view model to reload.
                view!!.findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
                    viewModel.reloadData()
                }
            }
        }
    }

    /**
     * The adapter is read back from the RecyclerView and cast, so nothing happens if another
     * adapter is attached. State 0 finishes a page, 2 marks a failure that the footer can retry,
     * and 3 marks the last page. State 1 has no branch and leaves the footer as it is.
     */
    private fun showPagingStatus(state: Int) {
        B2BCourseLogger.logDebug("ReservationStreamingClassesFragment", "updatePagingStatusView: $state")
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.classesView)
        val reservationStreamingClassAdapter = recyclerView.adapter as? ReservationStreamingClassAdapter
        if (reservationStreamingClassAdapter != null) {
            when (state) {
                0 -> reservationStreamingClassAdapter.loadMoreComplete()
                2 -> reservationStreamingClassAdapter.loadMoreFail()
                3 -> reservationStreamingClassAdapter.loadMoreEnd()
            }
        }
    }

    /**
     * Supplies the repository that the view model's constructor needs. The unchecked cast holds
     * because this factory is only used with ReservationStreamingClassViewModel.
     */
    private class StreamingClassViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReservationStreamingClassViewModel(ScheduleRepositoryFactory.INSTANCE.createRepository()) as T
        }
    }

    companion object {
        /**
         * identity is compared with Identity.VIP.ordinal in onViewCreated. A demoVoucherAmount
         * above zero restricts the list to the demo course.
         */
        fun newInstance(identity: Int, demoVoucherAmount: Int): ReservationStreamingClassesFragment {
            val fragment = ReservationStreamingClassesFragment()
            val bundle = Bundle()
            bundle.putInt("extra_user_identity", identity)
            bundle.putInt("extra_user_demo_voucher_amount", demoVoucherAmount)
            fragment.arguments = bundle
            return fragment
        }
    }
}
