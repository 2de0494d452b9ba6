/*
 * Shows the user's reward history one page at a time from CheckinApi.getRewardHistory. page holds
 * the next page to request. fetchData runs once from onCreate and again whenever the adapter's
 * load-more listener fires. Each response is appended, page becomes the response's page plus one,
 * and loading stops once the list holds at least total items.
 */
package com.liulishuo.overlord.checkin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.adapter.RewardHistoryAdapter
import com.liulishuo.overlord.checkin.api.CheckinApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.ol_checkin_activity_user_reward_history.*

class UserRewardHistoryActivity : BaseActivity() {

    private lateinit var historyAdapter: RewardHistoryAdapter
    // The next page to fetch starts at 1, and the value 1 also marks the first load in both result
    // branches.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.ol_checkin_activity_user_reward_history)
        initUmsContext("ol_checkin", "user_reward_history")
        initView()
        fetchData()
    }

    private fun initView() {
        navigationBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        historyAdapter = RewardHistoryAdapter(R.layout.ol_checkin_item_reward_history, mutableListOf())
        rvRewardHistory.layoutManager = LinearLayoutManager(this)
        rvRewardHistory.adapter = historyAdapter
        historyAdapter.setEmptyView(R.layout.ol_checkin_layout_empty, rvRewardHistory)
        historyAdapter.onAttachedToRecyclerView(rvRewardHistory)
        historyAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadMore()
        }, rvRewardHistory)
    }

    private fun loadMore() {
        fetchData()
    }

    private fun fetchData() {
        DWApi.getOLService(CheckinApi::class.java).getRewardHistory(page)
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe { llLoading.showLoading() }
                .subscribe({
                    llLoading.showSuccess()
                    // Clearing only on the first page keeps earlier pages in place when later ones
                    // are appended.
                    if (page == 1) {
                        historyAdapter.data.clear()
                    }
                    historyAdapter.data.addAll(it.rewardHistories)
                    // For example, a response with page 2 sets page to 3, so the next load asks
                    // for page 3.
                    page = it.page + 1
                    // For example, with total 25 and 20 items loaded, loadMoreComplete is called;
                    // once all 25 have arrived, loadMoreEnd marks that no more pages follow.
                    if (historyAdapter.data.size >= it.total) {
                        historyAdapter.loadMoreEnd()
                    } else {
                        historyAdapter.loadMoreComplete()
                    }
                    historyAdapter.notifyDataSetChanged()
                }, {
                    // page stays the same on failure, so a later load-more asks for the same page
                    // again. A failure on the first page shows the error view instead of a
                    // load-more failure.
                    if (page == 1) {
                        llLoading.showLoadError()
                    } else {
                        llLoading.showSuccess()
                        historyAdapter.loadMoreFail()
                    }
                }).addToCompositeDisposable(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserRewardHistoryActivity::class.java))
        }
    }
}
