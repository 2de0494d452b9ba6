/*
 * Shows a paged list of streaming classes of one type, with a level dropdown to filter it.
 * newInstance stores the type and user level as arguments, and onViewCreated reads them back. It
 * then builds the list adapter, gets a ReservationStreamingClassViewModel through
 * ViewModelFactory, observes its four LiveData streams and finally calls loadData. From then on
 * the view model drives the screen: loading status switches the loading layout, class lists
 * replace the adapter data, paging status settles the load-more footer, and levels fill the
 * dropdown. User actions go back to it through loadMore, onLevelSelected and retry, while tapping
 * a class opens ReservationTimeSlotActivity.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.corona.reservation.ui.activity.ReservationTimeSlotActivity
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationStreamingClassAdapter
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationStreamingClassViewModel
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropdownLevel
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.corona_fragment_reservation_streaming_classes.*

class ReservationStreamingClassesFragment : BaseFragment() {
    companion object {

        /**
         * The type is stored with putSerializable and cast back to StreamingClassType in
         * onViewCreated, so both values must be supplied through this method.
         */
        fun newInstance(type: StreamingClassType, userLevel: Int): ReservationStreamingClassesFragment {
            val fragment = ReservationStreamingClassesFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_STREAMING_CLASS_TYPE, type)
            args.putInt(EXTRA_USER_LEVEL, userLevel)
            fragment.arguments = args
            return fragment
        }

        private const val EXTRA_STREAMING_CLASS_TYPE = "EXTRA_STREAMING_CLASS_TYPE"
        private const val EXTRA_USER_LEVEL = "EXTRA_USER_LEVEL"
    }

    // Set in onViewCreated after setupRecyclerView has run, so only callbacks that fire later may
    // read it.
    private lateinit var viewModel: ReservationStreamingClassViewModel
    private lateinit var adapter: ReservationStreamingClassAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.corona_fragment_reservation_streaming_classes, container, false)
        // When tracking is on, the view handed back is whatever the dispatcher returns instead of
        // the inflated one.
        if (ThanosSwitch.shouldTrack(this)) {
            return ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was created without arguments, and the cast
        // throws if the type entry is missing.
        val type = requireArguments().getSerializable(EXTRA_STREAMING_CLASS_TYPE) as StreamingClassType
        val userLevel = requireArguments().getInt(EXTRA_USER_LEVEL)

        // The adapter's load-more listener reads viewModel only when it fires, by which time the
        // assignment below has completed in this same call.
        setupRecyclerView(type = type)
        // Scoping to this fragment keeps one view model across view recreation; the factory is
        // used only when no instance exists yet.
        viewModel = ViewModelProviders
                .of(this, ViewModelFactory(
                        userLevel = userLevel,
                        type = type
                ))
                .get(ReservationStreamingClassViewModel::class.java)
                .apply {
                    // Using viewLifecycleOwner detaches these observers when the view is
                    // destroyed, so a recreated view does not collect duplicates.
                    loadingStatus.observe(viewLifecycleOwner, Observer {
                        updateLoadingStatus(it)
                    })
                    streamingClasses.observe(viewLifecycleOwner, Observer {
                        updateStreamingClasses(it)
                    })
                    pagingLoadingStatus.observe(viewLifecycleOwner, Observer {
                        updatePagingStatus(it)
                    })
                    levels.observe(viewLifecycleOwner, Observer {
                        updateLevels(it)
                    })
                }

        // Runs after the observers are attached; every result reaches the UI only through them.
        viewModel.loadData()
    }

    private fun setupRecyclerView(type: StreamingClassType) {
        classesView.setHasFixedSize(true)
        // A transparent 20dp divider serves as spacing between cards.
        classesView.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.transparent)
                .size(DensityUtil.dip2px(requireContext(), 20f))
                .build())
        adapter = ReservationStreamingClassAdapter(type)
        adapter.apply {
            // This attaches the adapter to classesView, which updatePagingStatus later relies on
            // when it reads classesView.adapter.
            bindToRecyclerView(classesView)
            setEnableLoadMore(true)
            setLoadMoreView(LoadMoreFooter())
            setEmptyView(R.layout.corona_view_empty_lesson)
            // With this off, the tip header is not shown together with the empty view.
            setHeaderAndEmpty(false)
            // Stops load-more from triggering when the first page does not fill the screen.
            disableLoadMoreIfNotFullPage(classesView)
            // The tap is logged with its topicId only when the host activity is a UmsActionHost;
            // the time-slot screen opens either way.
            clickCallback = { streamingClass ->
                (activity as? UmsActionHost)?.doUmsAction("make_reservation_been_tapped", "topicID" to streamingClass.topicId)
                ReservationTimeSlotActivity.start(requireContext(), streamingClass)
            }

            val tipView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.corona_header_required_class_lock_tip, classesView, false) as TextView
            // Every type other than REQUIRED gets the elective tip.
            if (type == StreamingClassType.REQUIRED) {
                tipView.setText(R.string.corona_reservation_streaming_required_class_lock_tip)
            } else {
                tipView.setText(R.string.corona_reservation_streaming_elective_class_lock_tip)
            }
            addHeaderView(tipView)

            // The outcome of loadMore returns through pagingLoadingStatus to updatePagingStatus.
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                viewModel.loadMore()
            }, classesView)
        }
    }

    private fun updateLevels(levels: List<DropdownLevel>) {
        // Each levels emission rebinds the dropdown; picking a level updates the label and passes
        // the level to the view model.
        dropDownLevelView.setData(classesView, levels) { level ->
            dropDownLevelView.setLabel(level)
            viewModel.onLevelSelected(level)
        }
        // The label starts at the first level flagged selected; if none is flagged, it is left
        // unchanged.
        levels.firstOrNull { it.selected }?.let {
            dropDownLevelView.setLabel(it)
        }
    }

    private fun updateStreamingClasses(list: List<StreamingClass>) {
        CoronaLogger.error("ReservationStreamingClassesFragment", "update streaming classes: $list")
        // setNewData replaces the whole list rather than appending to it.
        adapter.setNewData(list)
    }

    // 0 shows content, 1 shows loading, and 2 shows the error state with a retry that reruns
    // loadData; any other value changes nothing.
    private fun updateLoadingStatus(status: Int) {
        when (status) {
            0 -> loadingLayout.showContent()
            1 -> loadingLayout.showLoading()
            2 -> {
                loadingLayout.showError()
                loadingLayout.setRetryCallback {
                    viewModel.loadData()
                }
            }
        }
    }

    // 0 finishes the current page, 2 marks it failed and 3 marks the end of the data; other
    // values, including 1, leave the footer as it is.
    private fun updatePagingStatus(status: Int) {
        CoronaLogger.debug("ReservationStreamingClassesFragment", "updatePagingStatusView: $status")
        (classesView.adapter as? ReservationStreamingClassAdapter)?.let {
            when (status) {
                0 -> it.loadMoreComplete()
                2 -> it.loadMoreFail()
                3 -> it.loadMoreEnd()
            }
        }
    }
}
