/*
 * Shows a swipe-refreshable, paged list of live classes, with its loading, error and empty states
 * driven by a presenter. newInstance stores the expired and finished flags as arguments, and
 * onViewCreated reads them back. It then builds the adapter and presenter, wires the views, and
 * asks the presenter for the first page. The presenter reports back through the LiveClassView
 * methods: setLoadingStatus for the whole page, setLiveClasses to replace or append rows,
 * setLoadMoreStatus for the footer, and finishRefresh to stop the spinner. Pull-to-refresh and
 * reaching the end of the list are forwarded to the presenter's onRefresh and loadMore.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.profile.ProfileResources.ColorResources
import com.liulishuo.lingodarwin.profile.ProfileResources.IdResources
import com.liulishuo.lingodarwin.profile.ProfileResources.LayoutResources
import com.liulishuo.lingodarwin.profile.ProfileResources.ProfileR
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class LiveClassFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, LiveClassView {
    /**
     * Stays false until onViewCreated reads it from the arguments; it is passed to the presenter
     * and also picks the empty-view text.
     */
    private var isFinished: Boolean = false

    private lateinit var adapter: LiveClassAdapter
    private lateinit var presenter: LiveClassPresenter

    companion object {
        private const val EXTRA_IS_EXPIRED = "is_expired_extra"
        private const val EXTRA_IS_FINISHED = "is_finished_extra"

        /**
         * The flags travel in the arguments bundle rather than constructor parameters, because the
         * system restores arguments when it recreates the fragment.
         */
        fun newInstance(isExpired: Boolean, isFinished: Boolean): LiveClassFragment {
            val fragment = LiveClassFragment()
            val bundle = Bundle()

            bundle.putBoolean(EXTRA_IS_EXPIRED, isExpired)
            bundle.putBoolean(EXTRA_IS_FINISHED, isFinished)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutResources.fragment_live_class, container, false)
        // When the tracking switch is on for this fragment, the inflated view goes to the
        // dispatcher and whatever it returns becomes the root; otherwise the inflated view is
        // returned unchanged.
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(
            this,
            ThanosConfig.current(),
            IdResources.thanos_random_page_id_fragment_sakurajiang,
            view
        ) else view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to false for both flags, so a fragment built without
        // newInstance behaves as not expired and not finished.
        val isExpired = arguments?.getBoolean(EXTRA_IS_EXPIRED, false) ?: false
        isFinished = arguments?.getBoolean(EXTRA_IS_FINISHED, false) ?: false
        // The hosting activity must implement UmsActionHost, otherwise this cast throws
        // ClassCastException.
        adapter = LiveClassAdapter(requireContext(), isExpired, requireActivity() as UmsActionHost)
        presenter = LiveClassPresenter(this, isFinished, this)
        // Views are set up before fetchData, so the adapter is already on the RecyclerView before
        // the presenter can hand it data.
        setupViews()
        presenter.fetchData()
    }

    private fun setupViews() {
        requireView().findViewById<SwipeRefreshLayout>(IdResources.swipeRefreshLayout)
                .setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(IdResources.swipeRefreshLayout)
                .setColorSchemeColors(
                        ContextCompat.getColor(
                                requireContext(),
                                ColorResources.colorAccent
                        )
                )
        requireView().findViewById<RecyclerView>(IdResources.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(IdResources.recyclerView).adapter =
            adapter
        adapter.bindToRecyclerView(requireView().findViewById(IdResources.recyclerView))
        adapter.setEmptyView(LayoutResources.view_live_class_empty)
        // Chooses between two placeholder strings by isFinished, so the finished and unfinished
        // lists show different empty messages.
        adapter.emptyView.findViewById<TextView>(IdResources.placeholder).text =
                getString(if (!isFinished)
                    ProfileR.class_room_wait_push_class else
                    ProfileR.class_room_no_ended_class)
        adapter.setHeaderAndEmpty(false)
        adapter.setLoadMoreView(LoadMoreFooter())
        // The listener is attached to the RecyclerView found by id; the paging itself is left
        // entirely to presenter.loadMore.
        adapter.setOnLoadMoreListener({
            presenter.loadMore()
        }, requireView().findViewById(IdResources.recyclerView))
    }

    /**
     * This only delegates; the spinner keeps showing until the presenter calls finishRefresh, the
     * only place here that clears isRefreshing.
     */
    override fun onRefresh() {
        presenter.onRefresh()
    }

    // 0 and 3 show the list, 1 shows loading, 2 shows the error view with retry
    override fun setLoadingStatus(state: Int, onRetry: (() -> Unit)?) {
        // Any value other than 0 to 3 falls through the when, leaving the loading layout and the
        // list as they are.
        when (state) {
            0,
            3 -> {
                requireView().findViewById<LoadingLayout>(IdResources.loadingLayout)
                        .showContent()
                requireView().findViewById<RecyclerView>(IdResources.recyclerView).visibility =
                    View.VISIBLE
            }
            // The list is hidden while loading so old rows are not visible behind the loading
            // indicator.
            1 -> {
                requireView().findViewById<LoadingLayout>(IdResources.loadingLayout)
                    .showLoading()
                requireView().findViewById<RecyclerView>(IdResources.recyclerView).visibility =
                    View.GONE
            }
            2 -> {
                requireView().findViewById<RecyclerView>(IdResources.recyclerView).visibility =
                    View.GONE
                requireView().findViewById<LoadingLayout>(IdResources.loadingLayout).showError()
                // The retry callback is set again on every error, and a null onRetry is passed
                // through as it is.
                requireView().findViewById<LoadingLayout>(IdResources.loadingLayout)
                        .setRetryCallback(onRetry)
            }
        }
    }

    override fun finishRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(IdResources.swipeRefreshLayout).isRefreshing =
            false
    }

    /**
     * When isLoadMore is true, the page is appended after the existing rows; when false, the
     * current rows are discarded and only this page is shown.
     */
    override fun setLiveClasses(liveClasses: List<LiveClass>, isLoadMore: Boolean) {
        if (isLoadMore) {
            adapter.addData(liveClasses)
        } else {
            adapter.replaceData(liveClasses)
        }
    }

    // 0: complete, 2: failed, 3: no more data
    override fun setLoadMoreStatus(state: Int) {
        // Values other than 0, 2 and 3 are ignored, leaving the load-more footer in its current
        // state.
        when (state) {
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
