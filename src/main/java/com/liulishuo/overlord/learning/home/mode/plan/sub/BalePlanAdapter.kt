/*
 * Binds bundled plans to list rows showing the title, intro, difficulty text, a duration and
 * learner-count summary, and a cover image. Taps on the cover are routed to the adapter's
 * child-click listener instead of the whole row.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.home.mode.course.CourseDifficulty
import com.liulishuo.ui.widget.RoundImageView

/**
 * The list passed in becomes the adapter's initial data.
 */
internal class BalePlanAdapter(balePlanList: List<BalePlanList.BalePlan>)
    : BaseQuickAdapter<BalePlanList.BalePlan, BaseViewHolder>(R.layout.learning_view_item_plan_bale, balePlanList) {
    override fun convert(helper: BaseViewHolder, item: BalePlanList.BalePlan) {
        bindBalePlan(helper, item)
    }

    protected fun bindBalePlan(helper: BaseViewHolder, item: BalePlanList.BalePlan) {
        // 课程名称
        helper.itemView.findViewById<TextView>(R.id.tvPlanTitle).text = item.title
        // 课程介绍
        helper.itemView.findViewById<TextView>(R.id.tvPlanSubtitle).text = item.intro
        // 章节难度
        helper.itemView.findViewById<TextView>(R.id.tvDifficulty).text = CourseDifficulty.getDifficultyText(item.levelOfDifficulty, helper.itemView.context)
        // Fills the learning_plan_bale_desc resource with the number of days, the minutes, and a
        // shortened learner count, in that order.
        helper.itemView.findViewById<TextView>(R.id.tvPlanDesc).text = helper.itemView.context.getString(R.string.learning_plan_bale_desc,
                item.learnDay,
                item.learnMinute,
                if (item.learnNum > 10000) {
                    // For example, 12345 / 10000f = 1.2345, which "%.1f" turns into "1.2", giving
                    // "1.2w". The decimal separator follows the default locale.
                    String.format("%.1f", item.learnNum / (10000f)) + "w"
                } else {
                    item.learnNum.toString()
                })
        // 课程封面
        helper.itemView.findViewById<RoundImageView>(R.id.imgPlanCover)
                .loadImgFromNetWork(item.imageUrl)
        // Registers the cover as a child view, so a tap on it fires the adapter's item-child click
        // callback.
        helper.addOnClickListener(R.id.imgPlanCover)
    }
}
