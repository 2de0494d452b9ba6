/*
 * Shows the user's assignments in a paged list driven by an AssignmentListViewModel. onCreate sets
 * up the adapter, fills packageExpired from the launching intent, and then observes the list,
 * paging, loading and lock LiveData. onResume calls loadData each time the screen returns, and
 * scrolling to the end of the list calls loadMore through the adapter. The lock state controls
 * both the lock overlay and the adapter's hasBought flag, which the report screen receives.
 */
package com.liulishuo.lingodarwin.session.assignment.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.assignment.AssignmentListViewModelFactory
import com.liulishuo.lingodarwin.session.assignment.data.Assignment
import com.liulishuo.lingodarwin.ui.util.updateMargin
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_assignment_list.*

class AssignmentListActivity : LightStatusBarActivity() {

    companion object {
        /**
         * Starts the screen from code; deep links with host homework_list ignore this extra and
         * derive the flag from a query parameter.
         */
        fun start(context: Context, packageExpired: Boolean) {
            val intent = Intent(context, AssignmentListActivity::class.java)
            intent.putExtra("extra_package_expired", packageExpired)
            context.startActivity(intent)
        }
    }

    // Lazy, so the adapter is created on first use in initView; the activity serves as both the
    // Activity and the UmsActionHost.
    private val adapter: AssignmentAdapter by lazy { AssignmentAdapter(this, this) }

    private lateinit var viewModel: AssignmentListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_list)
        // initView runs before viewModel is assigned; this works because the load-more lambda
        // reads viewModel only when it fires later.
        initView()
        initUmsContext("darwin", "homework_list")
        val viewModelFactory = AssignmentListViewModelFactory
        viewModel = ViewModelProviders.of(this, viewModelFactory)[AssignmentListViewModel::class.java]
        // packageExpired is set before the observers attach, and the observer receives that latest
        // value once the activity is started.
        handleIntent(viewModel, intent)
        viewModel.run {
            packageExpired.observe(this@AssignmentListActivity, Observer<Boolean> { expired ->
                expiredTip.visibility = if (expired) View.VISIBLE else View.GONE
            })
            assignmentListLiveData().observe(this@AssignmentListActivity, Observer<List<Assignment>> { list ->
                with(adapter) {
                    // Each emission replaces all adapter data with the new list instead of
                    // appending a page.
                    replaceData(list)
                    notifyDataSetChanged()
                }
            })
            // paging states: 0 complete, 2 failed, 3 no more data
            pagingLoadingStatusLiveData().observe(this@AssignmentListActivity, Observer<Int> { state ->
                when (state) {
                    0 -> adapter.loadMoreComplete()
                    2 -> adapter.loadMoreFail()
                    3 -> adapter.loadMoreEnd()
                }
            })
            // loading states: 0 done, 1 loading, 2 error
            loadingStatusLiveData().observe(this@AssignmentListActivity, Observer<Int> { status ->
                when (status) {
                    0 -> {
                        recyclerView.visibility = View.VISIBLE
                        loadingLayout.showContent()
                    }
                    1 -> {
                        recyclerView.visibility = View.GONE
                        loadingLayout.showLoading()
                    }
                    2 -> {
                        recyclerView.visibility = View.GONE
                        loadingLayout.showError()
                        // Retry calls loadData, the same call that onResume makes.
                        loadingLayout.setRetryCallback {
                            viewModel.loadData()
                        }
                    }
                }
            })
            lockLiveData().observe(this@AssignmentListActivity, Observer { locked ->
                if (locked) {
                    lockLayout.visibility = View.VISIBLE
                    lockMask.visibility = View.VISIBLE
                    // The mask is offset 80dp from the top, converted to pixels for this screen's
                    // density.
                    lockMask.updateMargin(top = DensityUtil.dip2px(this@AssignmentListActivity, 80f))
                    // Each locked emission installs a new listener; the URL is read from the
                    // AppConfig snapshot at tap time, falls back to an empty string when the key
                    // is missing, and the same string is logged as target_url.
                    unlockButton.setOnClickListener { view ->
                        val url = AppConfig.getSnapshot().getString("overlord.darwinVIP", null) ?: ""
                        ServiceLocator.get(WebNavigator::class.java).openApp(this@AssignmentListActivity, url)
                        doUmsAction("homework_presale", "target_url" to url)
                        BehaviorTracker.instance.trackViewClick(view)
                    }
                    // hasBought mirrors the lock: false while locked, true otherwise.
                    adapter.hasBought = false
                } else {
                    lockLayout.visibility = View.GONE
                    lockMask.visibility = View.GONE
                    adapter.hasBought = true
                }
            })
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one after onCreate and each return from a
        // session or report screen, so the statuses in the list are refreshed.
        viewModel.loadData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(viewModel, intent)
    }

    private fun handleIntent(viewModel: AssignmentListViewModel, intent: Intent?) {
        // Example: subscriptionStatus=1 gives packageExpired false and 0 gives true; a non-numeric
        // value throws inside runCatching and gives true; a missing parameter yields null, which
        // is not 1, so it also gives true.
        if (intent?.data?.host == "homework_list") {
            val subStatus = runCatching {
                intent.data?.getQueryParameter("subscriptionStatus")?.toInt()
            }
            if (subStatus.isFailure) viewModel.packageExpired.value = true
            if (subStatus.isSuccess) viewModel.packageExpired.value = subStatus.getOrNull() != 1
        } else {
            // Outside the deep link, the extra is used, defaulting to false when it is absent.
            viewModel.packageExpired.value = intent?.getBooleanExtra("extra_package_expired", false)
        }
    }

    private fun initView() {
        navigationBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.instance.trackViewClick(it)
        }
        recyclerView.setHasFixedSize(true)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.view_assignment_empty)
        adapter.setHeaderAndEmpty(false)
        adapter.setLoadMoreView(LoadMoreFooter())
        // Load-more requests go to the ViewModel; its paging status LiveData later ends each
        // request through loadMoreComplete, loadMoreFail or loadMoreEnd.
        adapter.setOnLoadMoreListener({ viewModel.loadMore() }, recyclerView)
    }
}
