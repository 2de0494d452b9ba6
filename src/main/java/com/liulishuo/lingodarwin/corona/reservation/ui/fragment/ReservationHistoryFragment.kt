/*
 * Shows a paged list of past reserved streaming classes, driven by a history view model.
 * onViewCreated builds the list and adapter first, then gets the view model, subscribes to its
 * three LiveData streams with the view lifecycle, and only then calls loadData, so the first
 * emissions are observed. Full-screen status goes to the loading layout, paging status goes to the
 * adapter's load-more footer, and list data replaces the adapter content. Adapter callbacks open a
 * replay screen or a feedback web page for StreamingClass items.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationHistoryAdapter
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationStreamingClassHistoryViewModel
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.corona.streaming.ui.StreamingReplayActivity
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.corona_fragment_reservation_history.*

class ReservationHistoryFragment : BaseFragment() {
    companion object {
        /**
         * The flag is stored under the key that initView reads back through requireArguments,
         * which throws if a fragment was created without arguments, so instances should come from
         * this method.
         */
        fun newInstance(premiumExpired: Boolean): ReservationHistoryFragment {
            return ReservationHistoryFragment().also {
                it.arguments = Bundle().apply { putBoolean("extra_premium_expired", premiumExpired) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.corona_fragment_reservation_history, container, false)
        // When the switch is on, the dispatcher gets the inflated view and whatever it returns
        // becomes the fragment's view; otherwise the inflated view is returned unchanged.
        if (ThanosSwitch.isEnabled(this)) {
            return ThanosFragmentDispatcher.notifyViewCreated(
                    this,
                    ThanosConfig.current(),
                    R.id.thanos_random_page_id_fragment_sakurajiang,
                    view
            )
        }
        return view
    }

    // Assigned in onViewCreated after initView runs; the load-more and retry lambdas read it only
    // when invoked, by which time it is set.
    private lateinit var viewModel: ReservationStreamingClassHistoryViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        // A custom factory is needed because the view model takes a repository in its constructor.
        viewModel = ViewModelProviders.of(this, ReservationHistoryViewModelFactory()).get(ReservationStreamingClassHistoryViewModel::class.java)

        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            updateLoadingState(it)
        })

        viewModel.pagingLoadingStatus.observe(viewLifecycleOwner, Observer {
            updatePagingState(it)
        })

        viewModel.streamingClasses.observe(viewLifecycleOwner, Observer<List<ScheduleTimeProvider>> {
            showStreamingClasses(it)
        })

        viewModel.loadData()
    }

    private fun initView() {
        recyclerView.setHasFixedSize(true)

        // A transparent divider of 20dp works as vertical spacing between rows.
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.transparent).size(DensityUtil.dip2px(requireContext(), 20F)).build())

        val adapter = ReservationHistoryAdapter(requireArguments().getBoolean("extra_premium_expired"))

        adapter.bindToRecyclerView(recyclerView)
        adapter.setEnableLoadMore(true)
        adapter.setLoadMoreView(LoadMoreFooter())
        adapter.setHeaderAndEmpty(false)
        adapter.setEmptyView(R.layout.corona_view_empty_lesson)

        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        // Load-more requests go to the view model, and their outcome returns through
        // pagingLoadingStatus to updatePagingState.
        adapter.setOnLoadMoreListener({
            viewModel.loadMore()
        }, recyclerView)

        // Both callbacks ignore items that are not StreamingClass instances.
        adapter.replayCallback = {
            if (it is StreamingClass) {
                StreamingReplayActivity.start(requireContext(), it.title, it.id)
            }
        }

        adapter.feedbackCallback = {
            if (it is StreamingClass) {
                // If the config entry is absent, the chain stops at null and nothing opens;
                // otherwise the class id is appended, so a class with id 42 gives the base URL
                // followed by "?sessionID=42".
                AppConfig.getSnapshot().getString("overlord.emi-feedback", null)
                        ?.plus("?sessionID=${it.id}")
                        ?.let { url ->
                            CoronaLogger.info("ReservationStreamingClassHistory", "emi-feedback web url:$url")
                            ServiceLocator.get(WebNavigator::class.java).openApp(context, url)
                        }
            }
        }
    }

    private fun showStreamingClasses(streamingClassesProvider: List<ScheduleTimeProvider>) {
        // Returns without changes if the list has no adapter of this type.
        val adapter = recyclerView.adapter as? ReservationHistoryAdapter ?: return

        adapter.replaceData(streamingClassesProvider)
    }

    // 0 = content, 1 = loading, 2 = error with retry
    private fun updateLoadingState(loadingStatus: Int) {
        // Any value other than 0, 1 or 2 leaves the layout unchanged.
        when (loadingStatus) {
            0 -> {
                loadingLayout.showContent()
            }

            1 -> {
                loadingLayout.showLoading()
            }

            2 -> {
                loadingLayout.showError()
                // Retry repeats the full first load, not a single page; the callback is set again
                // on each error.
                loadingLayout.setRetryCallback {
                    viewModel.loadData()
                }
            }
        }
    }

    // 0 = page loaded, 2 = page failed, 3 = no more pages
    private fun updatePagingState(loadingStatus: Int) {
        val adapter = recyclerView.adapter as? ReservationHistoryAdapter ?: return
        // Status 1 and any other unlisted value leave the footer as it is.
        when (loadingStatus) {
            0 -> {
                adapter.loadMoreComplete()
            }

            2 -> {
                adapter.loadMoreFail()
            }

            3 -> {
                adapter.loadMoreEnd()
            }
        }
    }

}
