/*
 * Shows StudyPerformanceItem rows as an accordion in which at most one row's detail panel is open.
 * convert hands each row to bindItem. bindItem fills the texts and badge, configures the indicator
 * bar and opens or closes the detail panel according to selectedPosition. Taps on a row's main
 * area update selectedPosition and collapse the row that was open before, so rows bound later read
 * a consistent state.
 */
package com.liulishuo.overlord.corecourse.performance

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.wdget.PerformanceIndicatorLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class StudyQualityAdapter(studyPerformanceDataList: MutableList<StudyPerformanceItem>, private val activity: PerformanceEfficiencyActivity, private val section: Int)
    : BaseQuickAdapter<StudyPerformanceItem, BaseViewHolder>(R.layout.item_study_quality, studyPerformanceDataList) {

    /** 当前选中指标*/
    private var selectedPosition: Int = -1

    override fun convert(helper: BaseViewHolder, item: StudyPerformanceItem) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: StudyPerformanceItem) {
        helper.setText(R.id.title_tv, item.title)
        // A label with no matching branch leaves the badge background and text as the recycled
        // view last had them.
        when (item.levelLabel) {
            StudyLevelLabel.LOW -> {
                helper.setBackgroundRes(R.id.level_label_tv, R.drawable.bg_performance_label_red)
                helper.setText(R.id.level_label_tv, R.string.performance_indicator_learn_habit_low)
            }
            StudyLevelLabel.FINE -> {
                helper.setBackgroundRes(R.id.level_label_tv, R.drawable.bg_performance_label_orange)
                helper.setText(R.id.level_label_tv, R.string.performance_indicator_learn_habit_fine)
            }
            StudyLevelLabel.EXCELLENT -> {
                helper.setBackgroundRes(R.id.level_label_tv, R.drawable.bg_performance_label_green)
                helper.setText(R.id.level_label_tv, R.string.performance_indicator_learn_habit_excellent)
            }
            else -> {
            }
        }
        helper.setText(R.id.explain_tv, item.explain)

        val subView = helper.getView<View>(R.id.sub_layout)
        val indicatorLayout = helper.getView<PerformanceIndicatorLayout>(R.id.indicator_layout)
        // The indicator is configured on every bind, even while the panel is hidden, so expanding
        // a row needs no further setup.
        setupIndicator(indicatorLayout, item)
        // This is recomputed from selectedPosition on each bind, so a recycled holder never keeps
        // another row's expanded state.
        val expanded = selectedPosition >= 0 && helper.adapterPosition == selectedPosition
        subView.visibility = if (expanded) View.VISIBLE else View.GONE
        helper.setImageResource(R.id.expand_iv, if (expanded) R.drawable.ic_cc_pack_white_s else R.drawable.ic_cc_open_blue_s)
        helper.setOnClickListener(R.id.main_layout) { view: View ->
            if (helper.adapterPosition != selectedPosition) {
                activity.doUmsAction("click_indicator", "section" to section.toString(), "item" to helper.adapterPosition.toString())
                subView.visibility = View.VISIBLE
                helper.setImageResource(R.id.expand_iv, R.drawable.ic_cc_pack_white_s)

                // getViewByPosition can return null when the old row is off screen. Its views are
                // then left alone and fixed on the next bind through the expanded check.
                if (selectedPosition >= 0) {
                    getViewByPosition(selectedPosition, R.id.sub_layout)?.visibility = View.GONE
                    (getViewByPosition(selectedPosition, R.id.expand_iv))?.apply {
                        if (this is ImageView) {
                            setImageResource(R.drawable.ic_cc_open_blue_s)
                        }
                    }
                }

                // This must be set after the previous row is collapsed, because that step looks up
                // the old position.
                selectedPosition = helper.adapterPosition
            } else {
                subView.visibility = View.GONE
                helper.setImageResource(R.id.expand_iv, R.drawable.ic_cc_open_blue_s)
                selectedPosition = -1
            }
            BehaviorTracker.reportClick(view)
        }
    }

    private fun setupIndicator(layout: PerformanceIndicatorLayout, item: StudyPerformanceItem) {
        // The type codes 1 to 6 choose the bar scale. Any unknown code uses the percentage ratio
        // scale.
        val adapter = when (item.type) {
            1 -> PercentRatioAdapter(mContext)
            2 -> PercentBandAdapter(mContext)
            3 -> PercentStepAdapter(mContext)
            4 -> MinuteTierAdapter(mContext)
            5 -> ScoreStepAdapter(mContext)
            6 -> MinuteStepAdapter(mContext)
            else -> PercentRatioAdapter(mContext)
        }
        // The adapter is set before the progress so that the marker position is read against this
        // item's scale.
        layout.setAdapter(adapter)
        layout.setProgress(item.indicatorValue, item.indicatorDesc)
    }

}
