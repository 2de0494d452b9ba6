/*
 * Builds a pull-to-refresh list screen that subclasses fill by supplying an adapter and an
 * Observable for a page of items. onCreateView inflates the layout, binds the header, bottom,
 * RecyclerView and swipe-refresh views, and sets up the placeholder and adapter. onViewCreated
 * then starts the first load. refresh subscribes on the io scheduler and hands results to
 * onDataLoaded on the main thread. Failures go to onLoadError, which shows a placeholder or a
 * toast.
 */
package com.liulishuo.lingodarwin.center.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.model.api.TmodelPage
import com.liulishuo.lingodarwin.center.util.PlaceHolderAdapter
import com.liulishuo.lingodarwin.center.util.PlaceHolderAdapterProvider
import com.liulishuo.lingodarwin.ui.util.ColorDividerItemDecoration
import com.liulishuo.lingodarwin.ui.widget.CommonSwipeRefreshLayout
import io.reactivex.Observable

abstract class BaseListFragment<T, M : ItemListeners<T, *>> : BaseFragment() {

    lateinit var refreshLayout: CommonSwipeRefreshLayout

    lateinit var headerLayout: LinearLayout

    lateinit var bottomLayout: FrameLayout

    lateinit var recyclerView: RecyclerView

    lateinit var placeHolderAdapter: PlaceHolderAdapter

    /**
     * Set once by setupRecyclerView from createAdapter and null before that, which is why every
     * later use goes through a safe call.
     */
    protected var adapter: M? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(
            R.layout.fragment_list_layout,
            container,
            false
        ) as ViewGroup

        headerLayout = root.findViewById(R.id.header)
        bottomLayout = root.findViewById(R.id.bottom_layout)
        recyclerView = root.findViewById(R.id.recyclerView)
        refreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                root.context,
                R.color.ol_fill_primary
            )
        )
        // The swipe gesture and the placeholder's retry action both call refresh, so each of them
        // reloads from page 1.
        refreshLayout.setOnRefreshListener {
            refresh()
        }

        placeHolderAdapter = PlaceHolderAdapterProvider.createPlaceHolder(root, Runnable {
            refresh()
        })

        // Runs after recyclerView is assigned above, since setupRecyclerView reads it.
        setupRecyclerView()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first load starts here, after onCreateView has assigned every lateinit view that
        // refresh and its callbacks touch.
        refresh()
    }

    override fun onDestroyView() {
        // Stops the spinner before the view hierarchy is torn down.
        refreshLayout.isRefreshing = false
        super.onDestroyView()
    }

    protected open fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)

        // A subclass can return null from createItemDecoration to draw no dividers.
        val decoration = createItemDecoration()
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration)
        }

        adapter = createAdapter()
        recyclerView.adapter = adapter
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val color = ContextCompat.getColor(AppContext.getApp(), R.color.lls_gray_2)
        return ColorDividerItemDecoration(color)
    }

    protected abstract fun createAdapter(): M

    protected open fun refresh() {
        refreshLayout.isRefreshing = true
        refreshLayout.visibility = View.VISIBLE

        // The subscription is handed to addDisposable from BaseFragment.
        addDisposable(
            getRefreshObservable(1)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                    {
                        // Clearing before onDataLoaded makes each refresh replace the list rather
                        // than add to it.
                        adapter?.clear()
                        onDataLoaded(it)
                    },
                    { onLoadError(it) }
                )
        )
    }

    protected open fun onDataLoaded(page: TmodelPage<T>) {
        refreshLayout.isRefreshing = false
        refreshLayout.visibility = View.VISIBLE

        adapter?.setItems(page.items)
        adapter?.notifyDataSetChanged()
        // A null adapter counts as zero items here, so the blank placeholder is shown.
        if ((adapter?.itemCount ?: 0) > 0) {
            placeHolderAdapter.hide()
        } else {
            placeHolderAdapter.showBlank()
        }
    }

    protected open fun onLoadError(err: Throwable) {
        refreshLayout.isRefreshing = false
        refreshLayout.visibility = View.GONE
        // Only an adapter that exists and is empty shows the loading placeholder. A null adapter
        // compares unequal to 0 and, like a list that already has items, falls to the toast.
        if (adapter?.itemCount == 0) {
            placeHolderAdapter.showLoading()
        } else {
            ToastUtil.show(context, R.string.loading_state_failed_to_load_data_and_tap_to_retry)
        }

        AppLogger.e("BaseListFragment", err, "onError")
    }

    /**
     * refresh only ever passes 1 as the page number.
     */
    protected abstract fun getRefreshObservable(page: Int): Observable<TmodelPage<T>>

    companion object
}
