/*
 * Lists finished study plans page by page: onCreate wires a load-more adapter to the view model,
 * observes its pageEvent and starts the first load. Each PageData either replaces the list (page
 * 1) or appends to it, then ends or re-arms load-more by comparing the loaded count with the
 * reported total, while a Placeholder marks the load-more footer as failed. Scrolling slides a
 * header card up with the list and switches the navigation bar between a transparent light style
 * and an opaque dark one.
 */
package com.liulishuo.overlord.learning.home.mode.plan.finished

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.setStatusBarPadding
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.overlord.learning.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.learning_activity_plan_finished.*

class FinishedPlansActivity : LightStatusBarActivity() {
    // Obtained per activity from ViewModelProviders, so the same view model and its pageEvent
    // outlive a configuration change.
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(FinishedPlansViewModel::class.java)
    }

    private val adapter by lazy {
        FinishedPlanAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.learning_activity_plan_finished)
        initUmsContext("learning", "finished_plans")
        navigationBar.setStatusBarPadding()
        navigationBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }

        // Hidden until the first page arrives and updateEmptyState decides.
        tvEmpty.makeGone()
        adapter.setLoadMoreView(LoadMoreFooter())
        // Reaching the end calls viewModel.loadMore, whose result comes back through pageEvent
        // into setUpAdapterData.
        adapter.setOnLoadMoreListener(viewModel::loadMore, recyclerView)
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        adapter.setEnableLoadMore(true)

        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                updateCardTranslation()
            }
        })

        loadingView.setRetryCallback {
            viewModel.loadData()
        }
        viewModel.bindLoadingView(loadingView, this)

        viewModel.pageEvent.observe(this, androidx.lifecycle.Observer { setUpAdapterData(it) })

        viewModel.loadData()
    }

    private fun setUpAdapterData(pageState: PageState) {
        when (pageState) {
            is PageState.PageData -> {
                // The first page (the view model starts at page 1) replaces the list and sets the
                // empty state; any other page appends.
                if (pageState.page == 1) {
                    adapter.setNewData(pageState.pageData.plans)
                    updateEmptyState()
                } else {
                    adapter.addData(pageState.pageData.plans)
                }

                // Example with 45 plans at 20 per page: after page 2 the list holds 40, so
                // load-more is re-armed; after page 3 it holds 45, so loadMoreEnd stops further
                // requests.
                if (adapter.data.size < pageState.pageData.total) {
                    adapter.loadMoreComplete()
                } else {
                    adapter.loadMoreEnd()
                }
            }
            is PageState.Placeholder -> {
                // A failed first load reports page 1 and a failed load-more reports the last
                // loaded page, so both cases land here.
                if (pageState.page >= 0) {
                    adapter.loadMoreFail()
                }
            }
        }
    }

    private fun updateEmptyState() {
        if (adapter.itemCount == 0) {
            tvEmpty.makeVisible()
            recyclerView.makeGone()
        } else {
            recyclerView.makeVisible()
            tvEmpty.makeGone()
        }
    }

    // The header card follows the list until it has scrolled 178dp, then the navigation bar turns opaque.
    private fun updateCardTranslation() {
        // Pixel offset of the list from its top, recomputed on every scroll callback.
        val scrollY = recyclerView.computeVerticalScrollOffset().toFloat()
        var ty: Float
        // Example: while the offset is below pivot0 the card moves up by exactly the offset; past
        // it the card stays at -pivot0 and the bar turns dark.
        val pivot0 = 178.dp2px().toFloat()
        if (scrollY > pivot0) {
            ty = pivot0
            applyNavStyle(light = false)
        } else {
            ty = scrollY
            applyNavStyle(light = true)
        }
        vCardBg.translationY = -ty
    }

    private fun applyNavStyle(light: Boolean) {
        if (light) {
            // Comparing the alpha first means the icon and title color are reset only when the
            // style actually switches, not on every scroll event.
            if (vNavBg.alpha != 0f) {
                vNavBg.alpha = 0f
                navigationBar.setStartMainIcon(getDrawable(R.drawable.ic_navigation_back_light))
                navigationBar.setTitleColor(ContextCompat.getColor(this, R.color.ol_font_static_white))
            }
        } else {
            if (vNavBg.alpha != 1f) {
                navigationBar.setStartMainIcon(getDrawable(R.drawable.ic_navigation_back_dark))
                navigationBar.setTitleColor(ContextCompat.getColor(this, R.color.ol_font_mix_primary))
                vNavBg.alpha = 1f
            }
        }
    }

    companion object {
        /**
         * Entry point for other screens; the activity takes no extras.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, FinishedPlansActivity::class.java)
            )
        }
    }
}
