/*
 * Shows a user's free courses as a paged list of cards, with an "add course" entry and a motto
 * footer once the last page is in. replaceCourses loads the first page and appendCourses adds
 * later pages. Each page's hasMore flag picks one of two outcomes: keep load-more enabled, or end
 * the list with the add entry and the motto footer. An empty first page shows an empty-state
 * footer instead. Taps, long presses and the explore buttons are passed to the constructor
 * callbacks, and some are logged through the optional ums host.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.setLeftDrawable
import com.liulishuo.lingodarwin.ui.widget.PieProgressView
import com.liulishuo.overlord.learning.LearningResource
import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import com.liulishuo.overlord.learning.home.model.LearningDailyTip
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.MottoFooterView
import com.liulishuo.ui.widget.RoundImageView

class FreeCourseAdapter(
        private val context: Context,
        private val ums: UmsActionHost?,
        private val onLearnFreeCourse: (course: FreeCoursePage.FreeCourse) -> Unit,
        private val onShowRemoveFreeCourseDialog: (course: FreeCoursePage.FreeCourse, position: Int) -> Unit,

        private val onGotoExplore: () -> Unit
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        // 0: course card, 1: "add course" entry at the end of the list
        addItemType(0, LearningResource.LayoutRes2.learning_view_item_mode_free)
        addItemType(1, LearningResource.LayoutRes2.learning_view_item_mode_free_add)
    }

    /**
     * Resets the list to one page; footers from an earlier load are cleared first so only the
     * footer chosen here remains.
     */
    fun replaceCourses(data: FreeCoursePage) {
        removeAllFooterView()
        if (data.courses.isEmpty()) {
            setNewData(null)
            showEmptyCourseFooter()
            loadMoreEnd()
        } else {
            setNewData(CourseDifficulty.toEntities(data.courses))
            // hasMore true leaves load-more enabled and adds no add entry; false marks the list
            // finished.
            if (data.hasMore) {
                loadMoreComplete()
            } else {
                addData(AddCourseEntity())
                showMottoFooter()
                loadMoreEnd()
            }
        }
    }

    /**
     * Footers are not cleared here: while hasMore stays true the current footer is kept, and on
     * the last page showMottoFooter replaces it.
     */
    fun appendCourses(data: FreeCoursePage) {
        addData(CourseDifficulty.toEntities(data.courses))
        if (data.hasMore) {
            loadMoreComplete()
        } else {
            addData(AddCourseEntity())
            showMottoFooter()
            loadMoreEnd()
        }
    }

    /**
     * Re-enables load-more before completing, because loadMoreEnd below disables it and a later
     * replaceCourses may bring back more pages.
     */
    override fun loadMoreComplete() {
        super.setEnableLoadMore(true)
        super.loadMoreComplete()
    }

    /**
     * Passing true to the library's loadMoreEnd hides the end-of-list view; load-more is then
     * disabled so no further page is requested.
     */
    override fun loadMoreEnd() {
        super.loadMoreEnd(true)
        super.setEnableLoadMore(false)
    }

    private fun showEmptyCourseFooter() {
        ums?.doUmsAction("show_no_course_add_course")
        // Clears footers itself, so the empty-state view ends up as the only footer.
        removeAllFooterView()
        val view = LayoutInflater.from(context)
                .inflate(LearningResource.LayoutRes2.learning_view_footer_course_empty, null)
        view.findViewById<TextView>(LearningResource.IdRes2.btnStudy).setOnClickListener {
            ums?.doUmsAction("click_no_course_add_course")
            onGotoExplore()
            BehaviorTracker.trackClick(it)
        }
        addFooterView(view)
    }

    private fun showMottoFooter() {
        removeAllFooterView()
        addFooterView(mottoFooterView)
    }

    /**
     * Only toggles visibility and content on the shared footer view, so it works whether or not
     * that footer is attached yet.
     */
    fun showDailyQuote(quote: LearningDailyTip.Quote?) {
        if (quote != null) {
            mottoFooterView.visibility = View.VISIBLE
            mottoFooterView.bindMotto(quote.motto, quote.mottoTranslated, quote.author)
        } else {
            mottoFooterView.visibility = View.GONE
        }
    }

    /**
     * One instance, created on first use, is reused across every replace and append.
     */
    private val mottoFooterView: MottoFooterView by lazy { MottoFooterView(context) }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        convertItem(helper, item)
    }

    /**
     * Listeners are set on every bind because view holders are recycled; items of other types get
     * nothing bound.
     */
    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item is CourseEntity) {
            val itemView = helper.itemView
            bindCourseView(itemView, item.course)
            helper.itemView.setOnClickListener {
                onLearnFreeCourse(item.course)
                BehaviorTracker.trackClick(it)
            }
            helper.itemView.setOnLongClickListener {
                // The position is read at long-press time, so it reflects any inserts or removals
                // since binding.
                onShowRemoveFreeCourseDialog(item.course, helper.adapterPosition)
                return@setOnLongClickListener true
            }
        } else if (item is AddCourseEntity) {
            helper.itemView.setOnClickListener {
                ums?.doUmsAction("click_add_course")
                onGotoExplore()
                BehaviorTracker.trackClick(it)
            }
        }
    }

    private fun bindCourseView(view: View, course: FreeCoursePage.FreeCourse) {
        view.findViewById<CustomFontTextView>(LearningResource.IdRes2.tvCourseName).text = course.title
        view.findViewById<TextView>(LearningResource.IdRes2.tvCourseDesc).text =
                CourseDifficulty.getLabel(course.levelOfDifficulty, view.context)
        view.findViewById<RoundImageView>(LearningResource.IdRes2.imgThumb).loadImgFromNetWork(course.cover)
        // Every bind sets each view's state explicitly so values from a recycled card do not leak
        // into this one.
        view.findViewById<TextView>(LearningResource.IdRes2.tvCourseFlag).visibility = View.GONE
        view.findViewById<PieProgressView>(LearningResource.IdRes2.ppvCourseProgress).visibility = View.VISIBLE
        view.findViewById<PieProgressView>(LearningResource.IdRes2.ppvCourseProgress)
                .setProgress((course.progress * 100).toInt())
        view.findViewById<TextView>(LearningResource.IdRes2.tvCourseProgress).setLeftDrawable(null)
        view.findViewById<TextView>(LearningResource.IdRes2.tvCourseProgress).text = when {
            // progress is a fraction: 0f shows the "begin" text, and 0.5f gives (0.5 *
            // 100).toInt() = 50 formatted into the completion text. Negative values and NaN fail
            // both checks, so they fall to else and hide the mask.
            course.progress == 0f -> {
                view.findViewById<LinearLayout>(LearningResource.IdRes2.llProgressMask).visibility =
                        View.VISIBLE
                view.context.getString(LearningResource.StringRes2.learning_course_note_begin)
            }
            course.progress > 0 -> {
                view.findViewById<LinearLayout>(LearningResource.IdRes2.llProgressMask).visibility =
                        View.VISIBLE
                view.context.getString(LearningResource.StringRes2.learning_course_complete_prefix
                        , (course.progress * 100).toInt())
            }
            else -> {
                view.findViewById<LinearLayout>(LearningResource.IdRes2.llProgressMask).visibility =
                        View.GONE
                ""
            }
        }
        view.findViewById<ImageView>(LearningResource.IdRes2.greenDiamondIv).visibility =
                if (course.isDiamond) View.VISIBLE else View.GONE
    }

    /**
     * Returns null for any position that does not hold a course card, including the add-course
     * entry.
     */
    fun getCourse(position: Int): FreeCoursePage.FreeCourse? {
        return when {
            getItem(position) is CourseEntity -> (getItem(position) as CourseEntity).course
            else -> null
        }
    }
}
