/*
 * Shows a daily ranking list. The caller's own rank, taken from the launch intent, fills the
 * header right away, and the daily rank request then fills a RecyclerView and refreshes the
 * header. onCreate stores the open time, draws the header and calls fetchData. RankSubscriber
 * handles the result on the main scheduler and switches the loading layout either to success or to
 * an error state with retry. RankingListAdapter binds each row, drawing a medal for ranks one to
 * three and the plain number for every other rank.
 */
package com.liulishuo.lingodarwin.checkin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import com.liulishuo.lingodarwin.checkin.model.DailyRank
import com.liulishuo.lingodarwin.checkin.model.Rank
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class RankingListActivity : LightStatusBarActivity() {

    /**
     * Views are looked up lazily, so none of them may be touched before setContentView in onCreate
     * has run.
     */
    private val navBar by lazy {
        findViewById<NavigationBar>(R.id.navigation_bar)
    }
    private val avatarView by lazy {
        findViewById<ImageView>(R.id.avatar)
    }
    private val nickView by lazy {
        findViewById<TextView>(R.id.nick_name)
    }
    private val rankView by lazy {
        findViewById<TextView>(R.id.rank_text)
    }
    private val learningTimeView by lazy {
        findViewById<TextView>(R.id.learning_time)
    }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }

    private val loadingView by lazy {
        findViewById<LoadingLayout>(R.id.loading_layout)
    }

    /**
     * Launch time in milliseconds, set in onCreate and read in onDestroy to report how long the
     * screen stayed open.
     */
    private var timestamp = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking_list)
        DensityUtil.fitStatusBar(navBar)

        navBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.reportClick(it)
        }
        // The tracking context records whether the caller passed the checked flag, as a "true" or
        // "false" string; a missing extra counts as false.
        initUmsContext(
            "darwin", "ranking_list",
            "checked" to intent.getBooleanExtra(KEY_CHECKED, false).toString()
        )
        timestamp = System.currentTimeMillis()
        // The header is filled from the intent before the network call so it is not blank while
        // loading; with no rank extra it stays empty until a response brings one.
        val rank = intent.getParcelableExtra<Rank>(KEY_CURRENT_RANK)
        if (rank != null) {
            showCurrentRank(rank)
        }
        fetchData()
    }

    override fun onDestroy() {
        doUmsAction(
            "did_dismiss",
            "duration" to DateUtils.secondsSince(timestamp).toString()
        )
        super.onDestroy()
    }

    private fun showCurrentRank(rank: Rank) {
        avatarView.loadImgFromNetWork(rank.avatarUrl)
        nickView.text = rank.nickName
        rankView.text = getString(R.string.ranking_list_current, rank.rank)
        learningTimeView.text = rank.studyTimeInMin.toString()
    }

    private fun fetchData() {
        // Subscribing triggers doOnSubscribe, which puts the loading layout into its loading
        // state. Results move to the main scheduler because the subscriber touches views. The
        // subscription is handed to addSubscription.
        val subscription = DWApi.getService(CheckinService::class.java)
            .getDailyRank(1)
            .doOnSubscribe {
                loadingView.showLoading()
            }
            .observeOn(Schedulers2.mainScheduler())
            .subscribe(RankSubscriber())
        addSubscription(subscription)
    }

    /**
     * Receives the DailyRank of one fetch; both handlers run on the main scheduler chosen in
     * fetchData.
     */
    private inner class RankSubscriber : BaseSubscriber<DailyRank>() {

        override fun onNext(dailyRank: DailyRank) {
            super.onNext(dailyRank)
            loadingView.showSuccess()
            recyclerView.setHasFixedSize(true)
            // A new adapter and footer are built on every successful fetch, so a retry replaces
            // the list rather than appending to it.
            val rankingListAdapter = RankingListAdapter(dailyRank.rank)
            val footer = layoutInflater.inflate(R.layout.view_ranking_list_footer, recyclerView, false)
            rankingListAdapter.addFooterView(footer)
            recyclerView.adapter = rankingListAdapter
            // The response's own current rank replaces the header taken from the intent; when it
            // is null the intent's values stay.
            val rank = dailyRank.current
            if (rank != null) {
                showCurrentRank(rank)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Retry starts a whole new fetchData call, which shows loading again and subscribes a
            // fresh RankSubscriber.
            loadingView.setRetryCallback {
                fetchData()
            }
            loadingView.showLoadError()
        }

    }

    inner class RankingListAdapter(data: List<Rank>) : BaseQuickAdapter<Rank, BaseViewHolder>(
        R.layout.view_ranking_list_item,
        data
    ) {

        /**
         * Bounds of the rank text's left drawable as first found in a row, shared by all later
         * rows so each medal is drawn at the same size.
         */
        private var medalBounds: Rect? = null

        override fun convert(helper: BaseViewHolder, item: Rank) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: Rank) {
            val avatar = helper.getView<ImageView>(R.id.avatar)
            avatar.loadImgFromNetWork(item.avatarUrl)
            val nick = helper.getView<TextView>(R.id.nick_name)
            nick.text = item.nickName
            val learningTime = helper.getView<TextView>(R.id.learning_time)
            learningTime.text = item.studyTimeInMin.toString()
            val ranking = helper.getView<TextView>(R.id.rank_text)
            // Only a bind that finds this still null sets it; if the layout has no left drawable
            // it stays null and is read again on the next bind.
            if (medalBounds == null) {
                medalBounds = ranking.compoundDrawables[0]?.bounds
            }
            // Ranks 1, 2 and 3 get gold, silver and bronze medals with no text; any other rank,
            // e.g. 7, shows "7" and no drawable. Returning null in that branch also clears a medal
            // left on a recycled row.
            val drawable = when (item.rank) {
                1 -> {
                    ranking.text = null
                    ResourcesCompat.getDrawable(ranking.resources, R.drawable.darwin_ic_goldmedal_s, null)
                }
                2 -> {
                    ranking.text = null
                    ResourcesCompat.getDrawable(ranking.resources, R.drawable.darwin_ic_silvermedal_s, null)
                }
                3 -> {
                    ranking.text = null
                    ResourcesCompat.getDrawable(ranking.resources, R.drawable.darwin_ic_bronzemedal_s, null)
                }
                else -> {
                    ranking.text = item.rank.toString()
                    null
                }
            }

            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here;
            // with no saved bounds an empty Rect gives a zero-size medal.
            drawable?.setBounds(medalBounds ?: Rect())
            ranking.setCompoundDrawables(drawable, null, null, null)
        }

    }

    companion object {

        /**
         * Intent extra keys shared by start, which writes them, and onCreate, which reads them.
         */
        private const val KEY_CURRENT_RANK = "key_current_rank"

        private const val KEY_CHECKED = "key_checked"

        /** Opens the list; [rank] (the user's own, if any) fills the header before the request returns. */
        fun start(context: Context, rank: Rank?, checked: Boolean) {
            context.startActivity(Intent(context, RankingListActivity::class.java)
                    .putExtra(KEY_CURRENT_RANK, rank)
                    .putExtra(KEY_CHECKED, checked))
        }
    }
}
