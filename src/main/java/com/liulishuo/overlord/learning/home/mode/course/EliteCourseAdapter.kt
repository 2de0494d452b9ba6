/*
 * Binds elite course rows for a quick adapter. Each row gets a thumbnail sized by the current item
 * count, title, subtitle, cover image, a subscription label and a progress area. A tap passes the
 * course to onLearnEliteCourse. A long press passes the course and its adapter position to
 * onShowRemoveEliteCourseDialog. convert delegates to bindCourseItem, which hides the progress
 * area for Darwin TE courses and otherwise calls bindProgress. bindProgress chooses one of three
 * progress styles, or hides everything for an unknown or missing style. Every branch sets the
 * visibility of both progress views, so recycled holders keep no stale state.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.setLeftDrawable
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes
import com.liulishuo.lingodarwin.ui.widget.PieProgressView
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.overlord.learning.home.model.EliteCoursePage.EliteCourse
import com.liulishuo.overlord.learning.home.model.EliteCoursePage.EliteCourse.SubscriptionInfo.SubscriptionStatus
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

/**
 * 精品课程 Adapter
 */
class EliteCourseAdapter(
    private val onLearnEliteCourse: (eliteCourse: EliteCoursePage.EliteCourse) -> Unit,
    private val onShowRemoveEliteCourseDialog: (
        eliteCourse: EliteCoursePage.EliteCourse,
        position: Int
    ) -> Unit
) : BaseQuickAdapter<EliteCoursePage.EliteCourse, BaseViewHolder>(
    R.layout.learning_view_item_elite_course,
    null
) {

    /**
     * The adapter passes the item for this holder, and all binding is done in bindCourseItem.
     */
    override fun convert(helper: BaseViewHolder, course: EliteCoursePage.EliteCourse) {
        bindCourseItem(helper, course)
    }

    /**
     * Thumbnail size, listeners, texts, image, subscription label and progress are rebound every
     * time, because holders are reused between items.
     */
    @Suppress("CyclomaticComplexMethod")
    protected fun bindCourseItem(helper: BaseViewHolder, course: EliteCourse) {
        helper.itemView.findViewById<RoundImageView>(R.id.imgThumb)
            .apply {
                val params = this.layoutParams
                // A single course fills the screen width minus 40.toPxInt() with half that height.
                // For example, a width of 961 gives a height of 480 through integer division. With
                // two or more items each thumbnail uses the fixed 218 by 135 size.
                if (itemCount == 1) {
                    params.width = DensityUtil.getScreenWidth() - 40.toPxInt()
                    params.height = params.width / 2
                } else {
                    params.width = 218.toPxInt()
                    params.height = 135.toPxInt()
                }
                layoutParams = params
            }
        helper.itemView.setOnClickListener {
            onLearnEliteCourse.invoke(course)
            BehaviorTracker.reportClick(it)
        }
        // Returning true consumes the long press, so the normal click listener does not also fire
        // for the same gesture.
        helper.itemView.setOnLongClickListener {
            // adapterPosition is read when the long press happens, not at bind time, so it
            // reflects any inserts or removals made since binding.
            onShowRemoveEliteCourseDialog.invoke(course, helper.adapterPosition)
            true
        }
        helper.setText(R.id.tvCourseName, course.mainTitle)
            .setText(R.id.tvCourseDesc, course.subtitle)

        val imageView = helper.getView<ImageView>(R.id.imgThumb)
        imageView.loadImgFromNetWork(course.coverUrl)
        // The label shows only when the status equals DISABLE's value. A null subscriptionInfo
        // makes the comparison false, so the label is hidden.
        helper.setVisible(
            R.id.tvCourseSubscriptionState,
            course.subscriptionInfo?.subscriptionStatus == SubscriptionStatus.DISABLE.value
        )

        val progressView = helper.getView<TextView>(R.id.tvCourseProgress)
        // For Darwin TE courses the progress text and the pie chart are hidden.
        if (course.isCourseTypeDarwinTe()) {
            progressView.makeGone()
            helper.getView<PieProgressView>(R.id.ppvCourseProgress).makeGone()
        } else {
            // The text view is made visible before bindProgress, which may hide it again for an
            // unknown style.
            progressView.makeVisible()
            val pieChart = helper.getView<PieProgressView>(R.id.ppvCourseProgress)
            bindProgress(progressView, pieChart, course)
        }
    }

    /**
     * The style value chooses the layout: PROGRESS shows icon and text, TIME shows a clock and
     * text, and PIE_CHART shows a pie with a percentage. Any other style, or a null
     * learningProgress, hides both views.
     */
    @Suppress("MagicNumber")
    private fun bindProgress(
        progressView: TextView,
        pieChartView: PieProgressView,
        eliteCourse: EliteCourse
    ) {
        val learningProgress = eliteCourse.learningProgress
        val context = progressView.context
        // Inside the matched branches learningProgress is known to be non-null, since a null style
        // can only fall through to the else branch.
        when (learningProgress?.style) {
            EliteCourse.LearningProgress.ProgressStyle.PROGRESS.value -> {
                pieChartView.makeGone()
                progressView.makeVisible()
                val text: CharSequence
                // The finished check runs first, so current 5 with end 5, or 6 with end 5, shows
                // "finished" even when current is 1 or 2.
                if (learningProgress.current >= learningProgress.end) {
                    progressView.setLeftDrawableRes(R.drawable.learning_ic_course_checked)
                    text = context.getString(R.string.learning_progress_finished)
                } else if (learningProgress.current == 1) {
                    progressView.setLeftDrawableRes(R.drawable.learning_ic_mission1)
                    text = context.getString(
                        R.string.learning_progress_bell,
                        learningProgress.current,
                        learningProgress.end
                    )
                } else if (learningProgress.current == 2) {
                    progressView.setLeftDrawableRes(R.drawable.learning_ic_mission2)
                    text = context.getString(
                        R.string.learning_progress_bell,
                        learningProgress.current,
                        learningProgress.end
                    )
                } else {
                    // The drawable is cleared explicitly so a recycled row does not keep an icon
                    // from a previous course.
                    progressView.setLeftDrawable(null)
                    text = context.getString(
                        R.string.learning_progress_bell,
                        learningProgress.current,
                        learningProgress.end
                    )
                }
                progressView.text = text
            }

            EliteCourse.LearningProgress.ProgressStyle.TIME.value -> {
                pieChartView.makeGone()
                progressView.makeVisible()
                progressView.setLeftDrawableRes(R.drawable.learning_ic_course_clock)
                // Same finished rule as PROGRESS, with current and end passed to a different
                // format string.
                progressView.text = if (learningProgress.current >= learningProgress.end) {
                    context.getString(R.string.learning_progress_finished)
                } else {
                    context.getString(
                        R.string.learning_progress_darwin_core,
                        learningProgress.current,
                        learningProgress.end
                    )
                }
            }

            // 饼状图展示百分比数字
            EliteCourse.LearningProgress.ProgressStyle.PIE_CHART.value -> {
                // The result is truncated toward zero: current 3 with end 8 gives 300/8 = 37.5,
                // which becomes 37 and is used for both the pie and the text.
                val progressNumber =
                    (learningProgress.current * 100f / learningProgress.end).toInt()
                pieChartView.makeVisible()
                pieChartView.setProgress(progressNumber)
                progressView.text = context.getString(
                    R.string.learning_course_complete_prefix,
                    progressNumber
                )
                progressView.makeVisible()
                // The text view is shared with the other styles, so an icon they set is cleared
                // here.
                progressView.setLeftDrawable(null)
            }
            else -> {
                // Both views are hidden, so an unrecognised style shows no progress at all.
                progressView.makeGone()
                pieChartView.makeGone()
            }
        }
    }

}
