/*
 * Fills the bale course header from a BalePlanModel: text fields, three plan counts, a background
 * image sized to the screen, and rows for goals and target audiences. The plan status decides
 * whether the counts or a doing-plan marker appear.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.BalePlanModel
import kotlinx.android.synthetic.main.layout_bale_course_info_head.view.*

class BaleDetailHeaderView constructor(mContext: Context, set: AttributeSet? = null) : ConstraintLayout(mContext, set) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bale_course_info_head, this)
    }

    fun bindPlan(data: BalePlanModel) {
        // A planStatus of 2 shows tvDoingPlan and hides the three count blocks; any other value
        // does the reverse.
        val isDoingPlan = data.planStatus == 2
        tvTitle.text = data.title
        tvDifficultyAndLearnNum.text = data.getDifficultyLearnNum(context)
        tvLearnDay.text = data.balePlan.sectionCount.toString()
        tvLearnLessonCount.text = data.balePlan.sectionLessonsCount.toString()
        tvExpirationDayCount.text = data.balePlan.deadline.toString()
        tvDoingPlan.visibility = if (isDoingPlan) View.VISIBLE else View.GONE
        clLearnDayCount.visibility = if (isDoingPlan) View.GONE else View.VISIBLE
        clLearnLessonCount.visibility = if (isDoingPlan) View.GONE else View.VISIBLE
        clExpirationDayCount.visibility = if (isDoingPlan) View.GONE else View.VISIBLE
        // With no bgUrl, ivBg keeps whatever image it had.
        data.bgUrl?.let {
            val screenWidth = DensityUtil.getScreenWidth()
            // Requests the image at the screen width and 90% of it as height, so a 1080-pixel
            // screen asks for 1080 by 972.
            ivBg.loadImgFromQiniu(it,
                    screenWidth,
                    (screenWidth * 0.90).toInt()
            )
        }
        // Rows are added only into an empty container, so repeat bindPlan calls neither duplicate
        // nor refresh the goal rows.
        if (llPlanGoal.childCount == 0) {
            data.learningGoals?.forEach {
                llPlanGoal.addView(BaleIntroItemView(context).apply { showGoal(it) })
            }
        }
        // The audience rows use the same guard.
        if (llFitUser.childCount == 0) {
            data.forTheCrowd?.forEach {
                llFitUser.addView(BaleIntroItemView(context).apply { showCrowd(it) })
            }
        }
    }
}
