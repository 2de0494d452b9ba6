/*
 * Renders a list of daily plan entries, one row per day, each showing a status icon, a day label
 * and up to three lesson cards. The adapter base class calls convert for every row, and convert
 * delegates the status icon to setDayStatus and each lesson slot to checkLessonAndSetup, which
 * picks the card's text for the lesson's subtype and passes it to setLessonView for styling.
 * setData is the entry point for new content. It replaces the rows and rebuilds the header and
 * footer: an empty-tip footer when there are no days, or a header plus a navigation footer when
 * the plan is not full.
 */
package com.liulishuo.overlord.learning.home.bullshit.plan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.util.ResourceUtils
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.LearningResources
import com.liulishuo.overlord.learning.home.model.LearningPlanModeLessons

class PlanModeListAdapter(private val context: Context) : BaseQuickAdapter<LearningPlanModeLessons.DailyData, BaseViewHolder>(LearningResources.layout.learning_view_item_mode_plan, null) {

    /**
     * Rows are recycled, so every view touched here is set on each call rather than only when it
     * differs. The day label is one-based: a daySeq of 0 is formatted into the day-number string
     * as 1.
     */
    override fun convert(helper: BaseViewHolder, item: LearningPlanModeLessons.DailyData) {
        //set state
        setDayStatus(helper.itemView.findViewById(LearningResources.id.imgChecked), item)

        //set day
        helper.itemView.findViewById<TextView>(LearningResources.id.tvDayNum).text = context.getString(LearningResources.string.learning_day_num, item.daySeq + 1)

        //set lessons
        val lessonViews = arrayOf<View>(helper.itemView.findViewById(LearningResources.id.lesson1), helper.itemView.findViewById(LearningResources.id.lesson2), helper.itemView.findViewById(LearningResources.id.lesson3))
        // The layout has exactly three lesson slots. Lessons past index 2 are never shown, and a
        // slot whose lesson or lessonData is null is hidden with GONE so it takes no space.
        lessonViews.forEachIndexed { index, view ->
            val lesson = item.lessons.getOrNull(index)
            val lessonData = lesson?.lessonData
            if (lesson != null && lessonData != null) {
                view.visibility = View.VISIBLE
                // The slot is made visible first, but checkLessonAndSetup can still hide it again
                // if lessonData is of an unrecognised type.
                checkLessonAndSetup(view, lessonData, lesson.status)
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Headers and footers are removed before any are added, so calling this repeatedly never
     * stacks duplicates.
     */
    fun setData(lessons: LearningPlanModeLessons?) {
        setNewData(lessons?.dailyData)
        removeAllFooterView()
        removeAllHeaderView()
        // This covers both a null argument and a null or empty dailyData list. Only the empty-tip
        // footer is added, and the early return skips the header.
        if (lessons?.dailyData.isNullOrEmpty()) {
            LayoutInflater.from(context).inflate(LearningResources.layout.learning_view_footer_empty, null).apply {
                this.findViewById<TextView>(LearningResources.id.tvTip).apply {
                    this.setText(LearningResources.string.learning_plan_mode_empty_tip)
                }
            }.also {
                addFooterView(it)
            }
            return
        }

        // Reaching this line means lessons is non-null with at least one day. A full plan
        // (isFullPlan true) gets neither a header nor a footer.
        if (lessons?.isFullPlan == false) {
            LayoutInflater.from(context).inflate(LearningResources.layout.learning_view_header_mode_plan, null).also {
                addHeaderView(it)
            }
            LayoutInflater.from(context).inflate(LearningResources.layout.learning_view_footer_no_more_plan, null).also {
                // Tapping the footer asks the plugin manager for the HomeApi service and navigates
                // with this adapter's context.
                it.setOnClickListener {
                    PluginManager.getService(HomeApi::class.java).navigate(context)
                }
            }.also {
                addFooterView(it)
            }
        }
    }

    /**
     * The locked check comes first, so a day flagged as both all-locked and all-checked shows the
     * gray circle. A day that is neither gets the green circle.
     */
    private fun setDayStatus(imgStatus: ImageView, data: LearningPlanModeLessons.DailyData) {
        imgStatus.setImageResource(
                when {
                    data.isAllLessonLocked -> LearningResources.drawable.learning_ic_lesson_day_circle_gray
                    data.isAllLessonChecked -> LearningResources.drawable.learning_ic_lesson_day_checked_green
                    else -> LearningResources.drawable.learning_ic_lesson_day_circle_green
                }
        )
    }

    /**
     * lessonData arrives untyped, so the card content is chosen by its runtime class. The three
     * Darwin kinds pass showFlag as true, and only the speaking lesson passes false. The free-talk
     * kind passes no course name, so that label is hidden.
     */
    private fun checkLessonAndSetup(view: View, lesson: Any, status: Int) {
        when (lesson) {
            is LearningPlanModeLessons.DailyData.Lesson.LingomeSpeakingLesson -> {
                setLessonView(view, lesson.courseName, lesson.title, lesson.desc, false, status)
            }
            is LearningPlanModeLessons.DailyData.Lesson.DarwinCoreLesson -> {
                setLessonView(view, ResourceUtils.getResString(LearningResources.string.learning_darwin), lesson.title, lesson.desc, true, status)
            }
            is LearningPlanModeLessons.DailyData.Lesson.DarwinTeLesson -> {
                setLessonView(view, lesson.packTitle, lesson.title, lesson.desc, true, status)
            }
            is LearningPlanModeLessons.DailyData.Lesson.DarwinFreetalkLesson -> {
                setLessonView(view, null, lesson.title, lesson.desc, true, status)
            }
            else -> view.visibility = View.GONE
        }
    }

    /**
     * Every path sets the card background, the status icon and the title and subtitle colours,
     * which stops a recycled card from keeping the previous lesson's styling. Status 1 gets an
     * arrow icon, status 2 a checked icon, and any other value a locked icon.
     */
    private fun setLessonView(view: View, courseName: String?, title: String?, subtitle: String?, showFlag: Boolean, status: Int) {
        view.findViewById<TextView>(LearningResources.id.tvCourseName).setTextOrGone(courseName)
        view.findViewById<TextView>(LearningResources.id.tvLessonTitle).setTextOrGone(title)
        view.findViewById<TextView>(LearningResources.id.tvLessonSubtitle).setTextOrGone(subtitle)
        if (showFlag) {
            view.findViewById<TextView>(LearningResources.id.tvLessonFlag).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(LearningResources.id.tvLessonCard).setBackgroundResource(LearningResources.drawable.learning_bg_lesson_blue)
            // Flagged cards use the blue background with white text whatever the status, and only
            // the icon changes.
            view.findViewById<TextView>(LearningResources.id.tvLessonTitle).setTextColor(Color.WHITE)
            view.findViewById<TextView>(LearningResources.id.tvLessonSubtitle).setTextColor(Color.WHITE)
            view.findViewById<ImageView>(LearningResources.id.imgLessonStatus).apply {
                setImageResource(
                        when (status) {
                            1 -> LearningResources.drawable.ui_ic_arrow_right_white
                            2 -> LearningResources.drawable.learning_ic_lesson_checked_white
                            else -> LearningResources.drawable.learning_ic_lesson_locked_white
                        }
                )
            }
        } else {
            // Unflagged cards hide both the flag and the note views.
            view.findViewById<TextView>(LearningResources.id.tvLessonFlag).visibility = View.GONE
            view.findViewById<TextView>(LearningResources.id.tvLessonNote).visibility = View.GONE
            // Status 1 gets a green-bordered card with dark text. Status 2 keeps dark text on a
            // gray card with a green check. Any other value greys out both the card and the text.
            if (status == 1) {
                view.findViewById<FrameLayout>(LearningResources.id.tvLessonCard).setBackgroundResource(LearningResources.drawable.learning_bg_lesson_white_green)
                view.findViewById<ImageView>(LearningResources.id.imgLessonStatus).setImageResource(LearningResources.drawable.ui_ic_arrow_right_black)
                view.findViewById<TextView>(LearningResources.id.tvLessonTitle).setTextColor(view.resources.getColor(LearningResources.color.ol_ft_black))
                view.findViewById<TextView>(LearningResources.id.tvLessonSubtitle).setTextColor(view.resources.getColor(LearningResources.color.ol_ft_gray_dark))
            } else if (status == 2) {
                view.findViewById<FrameLayout>(LearningResources.id.tvLessonCard).setBackgroundResource(LearningResources.drawable.learning_bg_lesson_white_gray)
                view.findViewById<ImageView>(LearningResources.id.imgLessonStatus).setImageResource(LearningResources.drawable.learning_ic_lesson_checked_green)
                view.findViewById<TextView>(LearningResources.id.tvLessonTitle).setTextColor(view.resources.getColor(LearningResources.color.ol_ft_black))
                view.findViewById<TextView>(LearningResources.id.tvLessonSubtitle).setTextColor(view.resources.getColor(LearningResources.color.ol_ft_gray_dark))
            } else {
                view.findViewById<FrameLayout>(LearningResources.id.tvLessonCard).setBackgroundResource(LearningResources.drawable.learning_bg_lesson_white_gray)
                view.findViewById<ImageView>(LearningResources.id.imgLessonStatus).setImageResource(LearningResources.drawable.learning_ic_lesson_locked_gray)
                view.findViewById<TextView>(LearningResources.id.tvLessonTitle).setTextColor(view.resources.getColor(LearningResources.color.ol_ft_gray_dark))
                view.findViewById<TextView>(LearningResources.id.tvLessonSubtitle).setTextColor(view.resources.getColor(LearningResources.color.ol_ft_gray_light))
            }
        }
    }

    /**
     * Only null hides the view. An empty string leaves the view visible with no text.
     */
    private fun TextView.setTextOrGone(text: String?) {
        if (text == null) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            this.text = text
        }
    }
}
