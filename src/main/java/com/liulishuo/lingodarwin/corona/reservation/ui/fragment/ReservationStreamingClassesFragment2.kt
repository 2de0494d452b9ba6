/*
 * Shows a paged list of streaming classes to reserve, filtered by a level dropdown. newInstance
 * puts the class type and user level into the arguments. onViewCreated reads them, builds the list
 * adapter, gets the ViewModel through the nested factory, observes four LiveData streams and then
 * calls loadData. Loading state, classes, paging state and levels flow from the ViewModel into the
 * loading layout, adapter and dropdown. Taps, load-more, retry and level picks flow back as
 * ViewModel calls or screen starts. setupRecyclerView must run before the observers, because
 * updateStreamingClasses uses the lateinit adapter.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.corona.reservation.ui.activity.ReservationTimeSlotActivity
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationStreamingClassAdapter
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationStreamingClassViewModel
import com.liulishuo.lingodarwin.corona.schedule.di.CoronaScheduleInjector
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropdownLevel
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.corona_fragment_reservation_streaming_classes.*

class ReservationStreamingClassesFragment2:BaseFragment() {

    // Assigned in onViewCreated only after setupRecyclerView; the load-more lambda reads it when
    // it fires, not when it is built.
    private lateinit var viewModel: ReservationStreamingClassViewModel
    private lateinit var adapter: ReservationStreamingClassAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(
            CoronaResources.layout.corona_fragment_reservation_streaming_classes,
            container,
            false
        )
        // With the switch on, the view returned by notifyViewCreated becomes the fragment's view
        // instead of rootView.
        return if (ThanosSwitch.isEnabled(this)){
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, rootView)
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keys must match those written by newInstance; requireArguments throws when no arguments
        // were set, and the cast throws if the type extra is absent.
        val streamingClassType =
            requireArguments().getSerializable("EXTRA_STREAMING_CLASS_TYPE") as StreamingClassType
        val userLevel = requireArguments().getInt("EXTRA_USER_LEVEL")

        setupRecyclerView(streamingClassType)

        // The ViewModel is scoped to this fragment, so the factory runs only when no instance
        // exists yet; an existing one keeps the level and type it was built with.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(userLevel, streamingClassType)
        ).get(ReservationStreamingClassViewModel::class.java)

        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed,
        // and they are added again when the view is recreated.
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer { showLoadingState(it) })
        viewModel.streamingClasses.observe(viewLifecycleOwner, Observer { updateStreamingClasses(it) })
        viewModel.pagingLoadingStatus.observe(viewLifecycleOwner, Observer { updatePagingStatus(it) })
        viewModel.levels.observe(viewLifecycleOwner, Observer<List<DropdownLevel>> { updateLevels(it) })

        viewModel.loadData()
    }

    private fun setupRecyclerView(streamingClassType: StreamingClassType) {
        classesView.setHasFixedSize(true)
        // A transparent 20dp divider serves only as vertical spacing between items.
        classesView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(CoronaResources.color.transparent)
                .size(DensityUtil.dip2px(requireContext(), 20f))
                .build()
        )

        adapter = ReservationStreamingClassAdapter(streamingClassType).apply {
            bindToRecyclerView(classesView)
            setEnableLoadMore(true)
            setLoadMoreView(LoadMoreFooter())
            setEmptyView(CoronaResources.layout.corona_view_empty_lesson)
            setHeaderAndEmpty(false)
            disableLoadMoreIfNotFullPage(classesView)
            // A tap logs the topic id when the host activity implements UmsActionHost, then opens
            // the time-slot screen for the tapped class.
            clickCallback = {
                (activity as? UmsActionHost)?.doUmsAction(
                    "make_reservation_been_tapped",
                    "topicID" to it.topicId
                )
                ReservationTimeSlotActivity.start(requireContext(), it)
            }
            setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener { viewModel.loadMore() },
                classesView
            )
        }
    }

    private fun updateLevels(levels: List<DropdownLevel>) {
        // Picking a level updates the label first and then passes the level to the ViewModel.
        dropDownLevelView.setData(classesView, levels) {
            dropDownLevelView.setLabel(it)
            viewModel.onLevelSelected(it)
        }
        // The label starts from the first level marked selected; if none is marked, the label is
        // left unchanged.
        levels.find { it.selected }?.let { dropDownLevelView.setLabel(it) }
    }

    private fun updateStreamingClasses(classes: List<StreamingClass>) {
        CoronaLogger.error("ReservationTrialClassesFragment", "update streaming classes: $classes")
        adapter.setNewData(classes)
    }

    // State codes: 0 shows content, 1 shows loading, 2 shows the error view with retry wired to
    // loadData, and any other value is ignored.
    private fun showLoadingState(state: Int) {
        when (state) {
            0 -> {
                loadingLayout.showContent()
            }
            1 -> {
                loadingLayout.showLoading()
            }
            2 -> {
                loadingLayout.showError()
                loadingLayout.setRetryCallback { viewModel.loadData() }
            }
        }
    }

    // Paging codes: 0 completes the load, 2 marks it failed, 3 marks the end of data; 1 and other
    // values change nothing.
    private fun updatePagingStatus(status: Int) {
        CoronaLogger.debug("ReservationTrialClassesFragment", "updatePagingStatusView: $status")

        (classesView.adapter as? ReservationStreamingClassAdapter)?.apply {
            when (status) {
                0 -> {
                    loadMoreComplete()
                }
                2 -> {
                    loadMoreFail()
                }
                3 -> {
                    loadMoreEnd()
                }
            }
        }
    }

    // Captures level and type so the ViewModel can be built with constructor arguments.
    class ViewModelFactory(
        private val level: Int,
        private val type: StreamingClassType
    ) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always returns a ReservationStreamingClassViewModel, hence
         * the unchecked cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReservationStreamingClassViewModel(
                level,
                type,
                CoronaScheduleInjector.INSTANCE.provideCoronaRepository()
            ) as T
        }
    }

    companion object {
        /**
         * Creates the fragment with the two arguments that onViewCreated requires.
         */
        fun newInstance(type: StreamingClassType, level: Int): ReservationStreamingClassesFragment2 {
            val fragment = ReservationStreamingClassesFragment2()
            fragment.arguments = Bundle().apply {
                putSerializable("EXTRA_STREAMING_CLASS_TYPE", type)
                putInt("EXTRA_USER_LEVEL", level)
            }
            return fragment
        }
    }
}
