/*
 * Shows a titled module of theme courses, with one tab per theme and a horizontal grid listing up
 * to showLimits courses from each theme end to end. bindData resets and rebuilds the tabs, the
 * flat course list, the scroll listener and the adapter. Scrolling moves the selected tab to the
 * theme of the first fully visible course. Tapping a tab scrolls the grid to that theme's first
 * course. Course clicks, "more" taps and exposure recomputes go to the BannerClickListener.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DmpThemeCourseAdapter
import com.liulishuo.overlord.explore.model.DmpCourseModel
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.dmp_view_theme_course.view.*
import kotlin.math.abs

internal class ThemeCourseTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Flat list across all themes in tab order; each entry carries its tabIndex and itemIndex, and
     * both the adapter and the tab-to-position mapping index into it.
     */
    private val courses = ArrayList<DmpCourseModel>()

    /**
     * Index of the current tab, kept in step by scrolling and tab clicks and passed to
     * openThemeCourse on "more".
     */
    private var scrollPosition: Int = 0

    private lateinit var layoutManager: GridLayoutManager

    private lateinit var courseGridAdapter: DmpThemeCourseAdapter

    private var showLimits: Int = 0

    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dmp_view_theme_course, this)
    }

    fun bindData(
        dmpModel: DmpThemeCourseModel,
        callback: BannerClickListener
    ) {
        if (AppConfig.isDebug()) {
            tvResourceId.visibility = View.VISIBLE
            tvResourceId.text = dmpModel.resourceId.toString()
        }
        showLimits = dmpModel.showLimits
        // Clearing the tabs and courses makes a rebind replace rather than append.
        tabLayout.removeAllTabs()
        courses.clear()
        tvTitle.text = dmpModel.moduleTitle
        tvThemeCourseMore.setOnClickListener {
            callback.openThemeCourse(scrollPosition, dmpModel)
            callback.onModuleMoreClick(
                dmpModel.moduleTitle,
                dmpModel.boxId,
                "topic"
            )
            BehaviorTracker.reportClick(it)
        }
        // take(showLimits) caps each theme: with showLimits 3 and themes of 5 and 2 courses,
        // courses holds 3 then 2 entries, tabIndex 0,0,0,1,1 and itemIndex 0,1,2,0,1. Each theme's
        // courses must be non-null because of the !!.
        dmpModel.exploreThemeCourses.forEachIndexed { i, themeCourse ->
            courses.addAll(themeCourse.courses!!.take(showLimits).mapIndexed goo@{ index, model ->
                model.tabIndex = i
                model.itemIndex = index
                return@goo model
            })
            val tab = tabLayout.newTab()
            val tabView = TextView(context)
            tabView.text = "${themeCourse.title.trim().toString()}"
            tabView.height = DensityUtils.dpToPx(40)
            tabView.gravity = Gravity.CENTER
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            tabView.setOnClickListener(tabClickListener)
            // tabClickListener reads this tag back as the tab index.
            tabView.tag = i
            tabView.setTextColor(
                ContextCompat.getColorStateList(
                    tabView.context,
                    R.color.dmp_theme_course_tab_text_selector
                )
            )
            // The margins are posted so they run after setCustomView has given the tab view layout
            // params.
            if (i == 0) {
                tabView.post(FirstTabMarginRunner(tabView))
            } else {
                tabView.post(OtherTabMarginRunner(tabView))
            }
            tab.setCustomView(tabView)
            tabLayout.addTab(tab)
        }
        // One span per shown course, running horizontally, so each tab's courses fill one column
        // block.
        layoutManager = GridLayoutManager(context, showLimits, RecyclerView.HORIZONTAL, false)
        rvThemeCourse.layoutManager = layoutManager
        // The listener from an earlier bind is removed before a new one is added.
        scrollListener?.let { rvThemeCourse.removeOnScrollListener(it) }
        scrollListener = object : RecyclerView.OnScrollListener() {

            // Time of the previous onScrolled call, used for the speed estimate.
            private var lastScrollTime = 0L
            // Set by any real movement so that reaching idle triggers a recompute only after an
            // actual scroll.
            private var mScrolled = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dx != 0 || dy != 0) {
                    mScrolled = true
                }

                if (layoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
                    // Maps the first fully visible item to the tab it was taken from.
                    scrollPosition = courses.getOrNull(layoutManager.findFirstCompletelyVisibleItemPosition())?.tabIndex ?: scrollPosition
                    // Moves the tab indicator to that theme; a position outside courses keeps the
                    // previous tab.
                    tabLayout.setScrollPosition(scrollPosition, 0f, true)
                }

                val currentTime = System.currentTimeMillis()

                // horizontal scroll speed, elapsed time clamped to at least 1 ms
                val dtPreX2 = (currentTime - lastScrollTime).let { if (it <= 0) 1L else it }
                val dx2 = DensityUtils.pxToDp(dx)
                val abs = abs(dx2 / dtPreX2.toFloat())
                lastScrollTime = currentTime
                // A nonzero speed under 2 (pxToDp units per ms) counts as slowing to a stop: dx2
                // 10 over 20 ms gives 0.5 and triggers a recompute, while dx2 0 gives 0 and does
                // not. On the first call lastScrollTime is 0, so any nonzero move gives a tiny
                // speed that passes.
                val isScrollStopped = abs(abs) < 2 && abs(abs) > 0
                if (isScrollStopped) {
                    callback.recomputeExposure()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The flag is reset so that one scroll gives one idle recompute.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                    mScrolled = false
                    callback.recomputeExposure()
                }
            }
        }
        rvThemeCourse.addOnScrollListener(scrollListener!!)
        courseGridAdapter = DmpThemeCourseAdapter(courses, dmpModel.exploreThemeCourses.size)
        rvThemeCourse.adapter = courseGridAdapter
        courseGridAdapter.setOnItemClickListener { _, _, position ->

            val courseModel = courseGridAdapter.data.get(position) as DmpCourseModel
            callback.onModuleItemClick(
                "topic", courseModel.itemIndex, "", courseModel.courseId,
                dmpModel.boxId, dmpModel.resourceId,
                dmpModel.strategyId, courseModel.tabIndex
            )
            // Only entries with a non-empty id and type "course" are opened; the rest are only
            // reported.
            if (courseModel.courseId.isNotEmpty() && courseModel.courseType == "course") {
                callback.openCourse(courseModel)
            }
        }
        courseGridAdapter.onAttachedToRecyclerView(rvThemeCourse)
        // Clears the fling listener left by an earlier bind's snap helper, since
        // attachToRecyclerView throws if one is already set.
        rvThemeCourse.setOnFlingListener(null)
        StartAlignSnapHelper().attachToRecyclerView(rvThemeCourse)
    }

    /**
     * Jumps the grid so the tapped theme's first course sits at offset 0 and reports the click;
     * layoutManager is set in bindData before any tab exists.
     */
    private val tabClickListener = OnClickListener { v ->
        scrollPosition = v.tag as Int
        layoutManager.scrollToPositionWithOffset(courses.indexOfFirst { it.tabIndex == scrollPosition }, 0)
        BehaviorTracker.reportClick(v)
    }
}
