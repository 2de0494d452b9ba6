package com.liulishuo.lingodarwin.checkin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.activity.RankingListActivity
import com.liulishuo.lingodarwin.checkin.model.AwardRule
import com.liulishuo.lingodarwin.checkin.model.DailyRank

/**
 * The check-in screen's class ranking: today's and yesterday's rank, the award rules, and the
 * award of yesterday's rank ([StudyAwardView]). A tap opens the ranking list.
 */
class ClassRankingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val todayRankView: TextView
    private val yesterdayRankView: TextView
    private val rulesView: TextView
    private val awardView: StudyAwardView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_class_ranking, this)
        todayRankView = findViewById(R.id.today_rank_text)
        yesterdayRankView = findViewById(R.id.yesterday_rank_text)
        rulesView = findViewById(R.id.award_rules_text)
        awardView = findViewById(R.id.study_award_view)
    }

    /** The award rules: the coins each band of ranks earns. */
    fun setDialogContent(awardRule: AwardRule) {
        rulesView.text = awardRule.rules.joinToString("\n") {
            context.getString(R.string.ranking_award_rule, it.startRank, it.endRank, it.coinAmount)
        }
    }

    /** 0: not on today's list. */
    fun setTodayRanking(rank: Int) {
        todayRankView.text = if (rank > 0) context.getString(R.string.ranking_list_current, rank)
        else context.getString(R.string.not_on_the_ranking_list)
    }

    /** 0: not on yesterday's list. */
    fun setYesterdayRanking(rank: Int) {
        yesterdayRankView.text = if (rank > 0) context.getString(R.string.ranking_yesterday, rank)
        else context.getString(R.string.not_on_the_ranking_list)
    }

    fun bindAwardStatus(status: Int, rxContext: RxManager, ums: UmsActionHost) {
        awardView.showAwardState(status, rxContext, ums)
    }

    /** A tap opens the ranking list, headed by today's own rank. */
    fun bindTodayRank(context: Context, todayRank: DailyRank?, ums: UmsActionHost) {
        setOnClickListener {
            ums.doUmsAction("click_ranking_list")
            RankingListActivity.start(context, todayRank?.current, todayRank?.current != null)
        }
    }
}
