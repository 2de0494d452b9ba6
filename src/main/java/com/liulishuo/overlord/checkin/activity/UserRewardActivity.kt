/*
 * Fetches the user's rewards from CheckinApi and lists them, letting the user act on an item
 * through two child buttons. onCreate reads the latestReCheckinDate extra and sets up the views.
 * fetchData then fills the adapter and keeps the whole response in rewardModel. Tapping tvUse on a
 * kind 4 reward with a positive count opens SupplyCheckinDialog, whose callback returns RESULT_OK
 * to whoever called start. Tapping tvUseRule opens SupplyFaqActivity with the stored response. The
 * llLoading retry callback runs fetchData again.
 */
package com.liulishuo.overlord.checkin.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.overlord.checkin.CheckinLogger
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.adapter.RewardAdapter
import com.liulishuo.overlord.checkin.api.CheckinApi
import com.liulishuo.overlord.checkin.dialog.SupplyCheckinDialog
import com.liulishuo.overlord.checkin.model.RewardModel
import com.liulishuo.overlord.checkin.model.UserRewardModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.ol_chekcin_activity_user_reward.*

class UserRewardActivity : BaseActivity() {

    private lateinit var rewardAdapter: RewardAdapter
    // Treated as seconds, since it is multiplied by 1000 before formatting; it is 0 when the extra
    // is absent.
    private var latestReCheckinDate = 0
    // Null until the first successful fetch, and tvUseRule taps do nothing while it is null.
    private var rewardModel: UserRewardModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.ol_chekcin_activity_user_reward)
        initUmsContext("ol_checkin", "user_reward")
        latestReCheckinDate = intent.getIntExtra(EXTRA_LATEST_RE_CHECKIN_DATE, 0)
        initView()
        fetchData()
    }

    private fun initView() {
        navigationBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        navigationBar.setEndTextClickListener {
            doUmsAction("click_reward_history_entrance")
            UserRewardHistoryActivity.start(this)
            BehaviorTracker.trackClick(it)
        }
        rvReward.layoutManager = LinearLayoutManager(this)
        rewardAdapter = RewardAdapter(R.layout.ol_checkin_item_reward, mutableListOf())
        rvReward.adapter = rewardAdapter
        rewardAdapter.setEmptyView(R.layout.ol_checkin_layout_empty, rvReward)
        rewardAdapter.onAttachedToRecyclerView(rvReward)
        llLoading.setRetryCallback { fetchData() }
        rewardAdapter.setOnItemChildClickListener(ItemChildClickHandler())
    }

    private fun fetchData() {
        DWApi.getOLService(CheckinApi::class.java).getUserReward()
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe { llLoading.showLoading() }
                .subscribe({
                    this.rewardModel = it
                    llLoading.showSuccess()
                    // Each success replaces the whole list instead of appending, so a retry does
                    // not duplicate items.
                    rewardAdapter.data.clear()
                    rewardAdapter.data.addAll(it.rewards)
                    rewardAdapter.notifyDataSetChanged()
                }, {
                    // On failure the previous list and rewardModel are left as they are; only the
                    // loading view changes to its error state.
                    CheckinLogger.error("UserRewardActivity", it, "fetch user reward list failed")
                    llLoading.showLoadError()
                }).addToCompositeDisposable(this)
    }

    private inner class ItemChildClickHandler : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (view.id == R.id.tvUse) {
                doUmsAction("click_re_check")
                // position indexes adapter.data directly, and the cast expects every item to be a
                // RewardModel.
                val itemData = rewardAdapter.data[position] as RewardModel
                if (itemData.kind == 4 && itemData.count > 0) {
                    // A date of 0 is still formatted, so can_re_checkin is the field that tells
                    // the tracker whether a date was given.
                    val reCheckinDate = DateUtils.formatTime("yyyy.MM.dd", latestReCheckinDate * 1000L)
                    doUmsAction(
                            "show_re_checkin_dialog",
                            "can_re_checkin" to (if (latestReCheckinDate != 0) 1 else 0),
                            "re_checkin_date" to reCheckinDate
                    )

                    // The callback sets RESULT_OK and closes this screen, so the activity that
                    // called start with request code 10001 receives the result.
                    SupplyCheckinDialog.show(this@UserRewardActivity, itemData.count, latestReCheckinDate) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
            if (view.id == R.id.tvUseRule) {
                val itemData = rewardAdapter.data[position] as RewardModel
                // The FAQ opens only for kinds 4 and 5 with a positive count, and it receives the
                // full response rather than the tapped item.
                if (itemData.count > 0 && (itemData.kind == 4 || itemData.kind == 5)) {
                    rewardModel?.let {
                        SupplyFaqActivity.start(this@UserRewardActivity, it)
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_LATEST_RE_CHECKIN_DATE = "extra_latest_re_checkin_date"

        /**
         * Started for a result so that the dialog path can pass RESULT_OK back to the calling
         * activity.
         */
        fun start(activity: BaseActivity, latestReCheckinDate: Int) {
            activity.startActivityForResult(Intent(activity, UserRewardActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putInt(EXTRA_LATEST_RE_CHECKIN_DATE, latestReCheckinDate)
                })
            }, 10001)
        }
    }
}
