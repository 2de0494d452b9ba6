/*
 * Shows a paged history of StreamingClass items in a RecyclerView wrapped by a loading layout.
 * onViewCreated sets up the adapter first, then gets the view model from
 * ReservationStreamingClassHistoryViewModelFactory and observes three LiveData streams: first-load
 * state goes to loadingLayout, paging state to the adapter's load-more footer, and each class list
 * replaces the adapter contents. Reaching the list end calls viewModel.loadMore; the error view's
 * retry calls loadData. Those lambdas dereference viewModel only when invoked, so registering them
 * in initView before assignment is fine unless one fires first.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter.ReservationHistoryAdapter
import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationStreamingClassHistoryViewModel
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.b2blive_fragment_reservation_history.*

class ReservationStreamingClassHistoryFragment : BaseFragment() {
    companion object {
        fun newInstance() = ReservationStreamingClassHistoryFragment()
    }

    private lateinit var viewModel: ReservationStreamingClassHistoryViewModel


    // The layout is inflated unattached. With ThanosSwitch enabled for this fragment,
    // ThanosFragmentDispatcher receives it along with a ThanosConfig timestamp and thanosPageId,
    // and its return value is used as the view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val cons: View? = inflater.inflate(R.layout.b2blive_fragment_reservation_history, container, false)
        if (ThanosSwitch.isEnabled((this))) {
            return ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.timestamp(), thanosPageId, cons)
        } else {
            return cons
        }
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // The view model lives with the fragment, while observers follow viewLifecycleOwner, so
        // rebuilding the view re-subscribes without keeping stale observers.
        viewModel = ViewModelProviders.of(this, ReservationStreamingClassHistoryViewModelFactory())
                .get(ReservationStreamingClassHistoryViewModel::class.java)

        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            handleLoadingState(it)
        })

        viewModel.pagingLoadingStatus.observe(viewLifecycleOwner, Observer {
            handleLoadMoreState(it)
        })

        viewModel.streamingClasses.observe(viewLifecycleOwner, Observer {
            replaceAdapterData(it)
        })

        // Called on each view creation, so returning to a rebuilt view fetches the first page
        // again.
        viewModel.loadData()

    }


    private fun initView() {
        recyclerView.setHasFixedSize(true)
        // A transparent divider 20dp high, converted to pixels by dip2px, only spaces the rows
        // apart.
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.transparent)
                .size(DensityUtil.dip2px(requireContext(), 20f))
                .build())
        val adapter = ReservationHistoryAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEnableLoadMore(true)
        adapter.setLoadMoreView(LoadMoreFooter())
        adapter.setHeaderAndEmpty(false)
        adapter.setEmptyView(R.layout.b2blive_view_empty_lesson)
        // Receives the bound recyclerView so the adapter can test whether the loaded items fill
        // it; it therefore follows bindToRecyclerView.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        adapter.setOnLoadMoreListener({ viewModel.loadMore() }, recyclerView)

    }

    // Each emission swaps in the full list, so the view model must emit all loaded pages together.
    // A missing or differently typed adapter turns this into a no-op.
    private fun replaceAdapterData(list: List<StreamingClass>) {
        val adapter = recyclerView.adapter as? ReservationHistoryAdapter
        adapter?.replaceData(list)
    }

    // State 1 shows loading, 0 shows content, and 2 shows the error view and sets its retry to
    // call loadData. Unlisted values change nothing.
    private fun handleLoadingState(state: Int) {
        when (state) {
            1 -> {
                loadingLayout.showLoading()
            }
            0 -> {
                loadingLayout.showContent()
            }
            2 -> {
                loadingLayout.showError()
                loadingLayout.setRetryCallback {
                    viewModel.loadData()
                }
            }
        }
    }

    // Footer control: 0 completes the page and allows further loads, 3 ends paging, and 2 marks
    // the load as failed. Unknown values and an absent adapter are skipped.
    private fun handleLoadMoreState(state: Int) {
        val adapter = recyclerView.adapter as? ReservationHistoryAdapter ?: return
        when (state) {
            0 -> {
                adapter.loadMoreComplete()
            }
            3 -> {
                adapter.loadMoreEnd()
            }
            2 -> {
                adapter.loadMoreFail()
            }
        }
    }
}


/**
 * Private to this file, so it does not collide with the same name in the LMS history fragment's
 * file.
 */
private const val thanosPageId = "page_reservation_history"
