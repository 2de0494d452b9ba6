/*
 * Binds the lesson-progress header of the study plan list. It shows the learned and total lesson
 * counts and colours the learned count by whether the total is reached. While the total is not
 * reached, it shows a tip with the remaining count, which can be dismissed. The preference flag
 * "bell_key_has_shown_achieve_lessons_tip" is shared by bind and the dismiss listener: bind sets
 * it when the total is reached, the listener sets it when the tip is closed, and once it is set
 * the tip stays hidden on every later bind.
 */
package com.liulishuo.engzo.bell.business.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemData
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemHolder
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.LessonsTitleData
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.holder_bell_study_plan_lessons_title.view.*

class LessonsTitleHolder(inflater: LayoutInflater, parent: ViewGroup) : ItemHolder {
    private val contentView =
        inflater.inflate(R.layout.holder_bell_study_plan_lessons_title, parent, false)

    override val view: View
        get() = contentView

    // Reads its data from the button's tag, which bind sets, so one listener instance serves every
    // rebind. If the tag is missing or of another type, only the ums action is skipped; the tip is
    // still hidden and the flag still stored.
    private val tipDismissListener = View.OnClickListener { view ->
        (view.tag as? LessonsTitleData)?.let {
            it.ums?.doUmsAction("click_close_explanation")
        }
        contentView.tipGroup.visibility = View.GONE
        BellPreferences.putBoolean("bell_key_has_shown_achieve_lessons_tip", true)
        BehaviorTracker.trackClick(view)
    }

    override fun bind(viewData: ItemData) {
        val tdata = viewData as? LessonsTitleData
        if (tdata == null) {
            BellStudyPlanTag.warn("got wrong data $viewData when binding in LessonsTitleItem")
            return
        }

        // A learned count at or above the total counts as achieved. For example, 5 of 5 is
        // achieved, while 3 of 5 is not and shows a remaining count of 2.
        val isAchieved = tdata.learnedLessonCount >= tdata.totalLessonCount
        contentView.learnedLessonCount.text = "${tdata.learnedLessonCount}"

        contentView.totalLessonCount.text = "${tdata.totalLessonCount}"

        if (isAchieved) {
            // Reaching the total marks the tip as shown, so it stays hidden even if a later bind
            // has fewer learned lessons than the total.
            BellPreferences.putBoolean("bell_key_has_shown_achieve_lessons_tip", true)
            contentView.tipGroup.visibility = View.GONE
            contentView.learnedLessonCount.setTextColor(ContextCompat.getColor(contentView.context, R.color.bell_peach))

        } else {

            contentView.learnedLessonCount.setTextColor(ContextCompat.getColor(contentView.context, R.color.bell_dark_grey))
            contentView.remainLessonCount.text = "${tdata.totalLessonCount - tdata.learnedLessonCount}"
            val hasShownAchieveTip = BellPreferences.getBoolean("bell_key_has_shown_achieve_lessons_tip", false)
            if (hasShownAchieveTip) {
                contentView.tipGroup.visibility = View.GONE
            } else {
                contentView.tipGroup.visibility = View.VISIBLE
                contentView.dismissButton.tag = tdata
                contentView.dismissButton.setOnClickListener(tipDismissListener)

            }
        }


    }
}
