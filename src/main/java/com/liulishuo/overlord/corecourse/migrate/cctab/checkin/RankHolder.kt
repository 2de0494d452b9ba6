/*
 * Binds the class-rank card. bind casts the item to a social item, loads the avatar as a circle
 * and shows the rank with an English ordinal suffix. It refills the classmate grid, whose adapter
 * is created on the first bind and reused after that. It also sets a click listener that records
 * "click_class_rank", opens the leaderboard URL through the web navigator and reports the click.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.ImageLoader
import com.liulishuo.overlord.corecourse.migrate.UrlHelper
import com.liulishuo.overlord.corecourse.migrate.cctab.CCClassmateHolder
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.overlord.corecourse.migrate.cctab.FlatGridView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.makeramen.roundedimageview.RoundedImageView

class RankHolder(
    private val contentView: View, private val presenter: CCEntrancePresenter
) : CCEntranceAdapter.EntranceCard {
    /**
     * 28dp in pixels, computed once per holder and used for both the width and height of the
     * avatar request.
     */
    private val avatarSize: Int = DensityUtil.dip2px(contentView.context, 28f)
    private val classmatesView: FlatGridView = contentView.findViewById(CourseResources.IdRes.fgv_classmates)
    private val avatarView: RoundedImageView = contentView.findViewById(CourseResources.IdRes.img_avatar)
    private val rankTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_rank)
    private val rankUnitTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_rank_unit)

    override fun getView(): View = contentView

    /**
     * The suffix literals are set straight into the view, so the lint warning about raw text is
     * suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        val social = (viewData as CCEntranceAdapter.SocialItem).social
        ImageLoader.load(avatarView, social.avatarUrl).width(avatarSize).height(avatarSize).circleCrop().attach()

        val rank = social.rank
        // A null rank shows empty text and falls through to the "th" branch.
        rankTv.text = rank?.toString().orEmpty()
        // 11, 12 and 13 are checked before the last-digit rules, because they would otherwise get
        // "st", "nd" or "rd". For example, 12 gives "th" while 22 gives "nd".
        when {
            rank != null && rank == 11 -> rankUnitTv.text = "th"
            rank != null && rank == 12 -> rankUnitTv.text = "th"
            rank != null && rank == 13 -> rankUnitTv.text = "th"
            rank != null && rank % 10 == 1 -> rankUnitTv.text = "st"
            rank != null && rank % 10 == 2 -> rankUnitTv.text = "nd"
            rank != null && rank % 10 == 3 -> rankUnitTv.text = "rd"
            else -> rankUnitTv.text = "th"
        }

        // Reuses the grid's existing adapter. The nullable cast throws if the grid holds an
        // adapter of another type.
        val adapter = (classmatesView.adapter as CCClassmateHolder?)
            ?: CCClassmateHolder(contentView.context).also {
                classmatesView.adapter = it
            }
        // Clearing before addAll keeps classmates from piling up across repeated binds.
        adapter.clear()
        adapter.addAll(social.classmates)

        // Replaced on each bind. The leaderboard URL does not depend on the bound data.
        contentView.setOnClickListener {
            trackEvent(presenter, "click_class_rank")
            ServiceLocator.getService(WebNavigator::class.java).share(
                contentView.context,
                UrlHelper.Links.Hybrid.CoreCourseUrls.getLeaderboardUrl(),
                ""
            )
            BehaviorTracker.reportClick(it)
        }
    }

    override fun trackEvent(
        presenter: CCEntrancePresenter,
        action: String,
        vararg params: Pair<String, String>
    ) = super.trackEvent(presenter, action, *params)
}
