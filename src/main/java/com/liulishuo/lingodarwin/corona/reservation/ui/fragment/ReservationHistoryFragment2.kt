/*
 * Shows a paged history of past reservations in a RecyclerView, fed by a view model that exposes
 * loading status, paging status and the list as LiveData. onViewCreated first sets up the list and
 * adapter. It then gets the view model, observes its three streams with the view's lifecycle, and
 * starts the first load. Full-page status goes to the loading layout, paging status goes to the
 * adapter's load-more footer, and each emitted list replaces the adapter's data. Reaching the end
 * of the list calls loadMore, and a replay tap on a class opens its classroom URL.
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
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.history.ui.ReservationHistoryThreeDimensionClassViewModel
import com.liulishuo.lingodarwin.corona.reservation.ui.adapter.ReservationHistoryAdapter
import com.liulishuo.lingodarwin.corona.schedule.di.CoronaScheduleInjector
import com.liulishuo.lingodarwin.corona.schedule.data.ThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.corona_fragment_reservation_history.view.*

class ReservationHistoryFragment2 : BaseFragment() {

    companion object {
        /**
         * initView reads the flag back under the same key, and requireArguments throws if the
         * fragment was created without arguments.
         */
        fun newInstance(premiumExpired: Boolean) = ReservationHistoryFragment2().apply {
            arguments = Bundle().apply {
                putBoolean("extra_premium_expired", premiumExpired)
            }
        }
    }

    private lateinit var viewModel: ReservationHistoryThreeDimensionClassViewModel

    // create ignores modelClass and always builds the history view model with the injector's
    // repository, so the unchecked cast holds only when that class is requested, as below.
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return ReservationHistoryThreeDimensionClassViewModel(CoronaScheduleInjector.INSTANCE.provideCoronaRepository()) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(CoronaResources.layout.corona_fragment_reservation_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        // ViewModelProviders keeps one instance per fragment across configuration changes, so the
        // factory runs only when none exists yet.
        viewModel = ViewModelProviders.of(this, ViewModelFactory())
            .get(ReservationHistoryThreeDimensionClassViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // requireView in the handlers from being called without a view.
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer(this::showLoadingState))
        viewModel.pagingLoadingStatus.observe(viewLifecycleOwner, Observer(this::updateLoadMoreState))
        viewModel.threeDimensionClasses.observe(viewLifecycleOwner, Observer(this::replaceClasses))

        viewModel.loadData()
    }

    private fun initView() {
        requireView().recyclerView.setHasFixedSize(true)
        requireView().recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration
                .Builder(requireContext())
                .colorResId(CoronaResources.color.transparent)
                .size(DensityUtil.dip2px(requireContext(), 20f))
                .build()
        )

        // A missing flag defaults to true.
        val adapter = ReservationHistoryAdapter(
            requireArguments().getBoolean("extra_premium_expired", true)
        )
        // Items that are not ThreeDimensionClass are ignored.
        adapter.replayCallback = {
            if (it is ThreeDimensionClass) {
                ServiceLocator.get(WebNavigator::class.java).openApp(requireContext(), it.classRoomUrl)
            }
        }
        adapter.bindToRecyclerView(requireView().recyclerView)
        adapter.setEnableLoadMore(true)
        adapter.setLoadMoreView(LoadMoreFooter())
        adapter.disableLoadMoreIfNotFullPage(requireView().recyclerView)
        adapter.setHeaderAndEmpty(false)
        adapter.setEmptyView(CoronaResources.layout.corona_view_empty_lesson)
        // The callback reads viewModel only when it fires, after the assignment in onViewCreated,
        // so initView can run before the view model exists.
        adapter.setOnLoadMoreListener({
            viewModel.loadMore()
        }, requireView().recyclerView)
    }

    // The safe cast makes this do nothing if the RecyclerView holds no ReservationHistoryAdapter.
    private fun replaceClasses(list: List<ScheduleTimeProvider>) {
        (requireView().recyclerView.adapter as? ReservationHistoryAdapter)?.replaceData(list)
    }

    private fun showLoadingState(status: Int) {
        when (status) {
            // Status 1 shows progress, 0 shows content and 2 shows an error with retry; other
            // values leave the layout as it is.
            1 -> {
                requireView().loadingLayout.showLoading()
            }
            0 -> {
                requireView().loadingLayout.showContent()
            }
            2 -> {
                requireView().loadingLayout.showError()
                // Retry reruns the first load through loadData rather than loadMore.
                requireView().loadingLayout.setRetryCallback {
                    viewModel.loadData()
                }
            }
        }
    }

    private fun updateLoadMoreState(status: Int) {
        (requireView().recyclerView.adapter as? ReservationHistoryAdapter)?.run {
            // Status 0 finishes the current page's footer, 2 shows the failed footer and 3 marks
            // that no more pages follow; any other value changes nothing.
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
}
