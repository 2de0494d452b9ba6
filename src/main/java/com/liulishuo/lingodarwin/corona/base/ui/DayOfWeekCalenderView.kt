/*
 * Shows a list of CalendarDay values as horizontally paged weeks of seven in a ViewPager2, with
 * left and right arrows for moving between pages. setData splits the list into weeks, remembers
 * the selected day and its position within its week, and hands the weeks to a
 * CalendarDayOfWeekAdapter. A day click moves the selected flag and reports the day through
 * onItemSelectedListener. A page change, by swipe or arrow, updates the arrows and reports the
 * first enabled day of the new page, starting at the remembered position. setData, the click
 * handler and the page callback all share currentPage, lastPage, pages, selectedOffset and
 * selectedDay.
 */
package com.liulishuo.lingodarwin.corona.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.base.data.CalendarDay
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.math.max

/**
 * Calendar that shows its days in pages of one week each.
 */
class DayOfWeekCalenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onItemSelectedListener: ((CalendarDay) -> Unit)? = null
    private var onPageChangedListener: ((Int) -> Unit)? = null

    /**
     * This is the index of the selected day within its week, and it is reused as the starting
     * index on every page change.
     */
    private var selectedOffset = 0
    private var currentPage = 0
    // index of the last page
    private var lastPage = 0
    // days split into weeks, one week per page
    private var pages: List<List<CalendarDay>>? = null
    // cache for selected day
    private var selectedDay: CalendarDay? = null

    init {
        inflate(context, R.layout.corona_view_day_of_week_calender, this)
        setBackgroundResource(R.color.white)

        CalendarDayOfWeekAdapter().run {
            // The old selected day is cleared before the new one is set. The whole adapter is then
            // rebound, because the previously selected day may sit on a different page.
            onDayClickListener = { calendarDay: CalendarDay, _ ->
                selectedDay?.selected = false
                selectedDay = calendarDay
                calendarDay.selected = true
                onItemSelectedListener?.invoke(calendarDay)
                notifyDataSetChanged()
            }
            findViewById<ViewPager2>(R.id.dayView).apply {
                this.adapter = this@run
            }
        }
        findViewById<ViewPager2>(R.id.dayView).apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }

        findViewById<ImageView>(R.id.leftArrowView).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.rightArrowView).visibility = View.INVISIBLE
        // onPageSelected fires for swipes and also for the arrows' setCurrentItem calls, so
        // currentPage is only kept in step here.
        findViewById<ViewPager2>(R.id.dayView).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                updateArrowVisibility(currentPage, lastPage)
                notifyFirstEnabledSelected()
            }
        })

        findViewById<ImageView>(R.id.leftArrowView).setOnClickListener {
            // The arrow only needs to step one page, because it is invisible on the first page;
            // currentPage changes once onPageSelected runs.
            findViewById<ViewPager2>(R.id.dayView).setCurrentItem(currentPage - 1, true)
            onPageChangedListener?.invoke(currentPage)
            updateArrowVisibility(currentPage, lastPage)
            BehaviorTracker.trackClick(it)
        }

        findViewById<ImageView>(R.id.rightArrowView).setOnClickListener {
            findViewById<ViewPager2>(R.id.dayView).setCurrentItem(currentPage + 1, true)
            onPageChangedListener?.invoke(currentPage)
            updateArrowVisibility(currentPage, lastPage)
            BehaviorTracker.trackClick(it)
        }
    }

    // Reports the first enabled day of the current page, counted from the selected weekday offset
    private fun notifyFirstEnabledSelected() {
        val week = pages?.getOrNull(currentPage)
                ?: return
        // For example, with selectedOffset 3 the first three days are skipped and the first
        // enabled day from index 3 onward is reported. If none is enabled, nothing is reported.
        val startIndex = max(0, selectedOffset) % 7
        val selectableDays = week.drop(startIndex)
        val day = selectableDays.firstOrNull { it.enabled } ?: return
        onItemSelectedListener?.invoke(day)
    }

    private fun updateArrowVisibility(currentPage: Int, lastPage: Int) {
        findViewById<ImageView>(R.id.leftArrowView).visibility = if (currentPage <= 0) View.INVISIBLE else View.VISIBLE
        // The right arrow is hidden only when the current page equals the last index.
        findViewById<ImageView>(R.id.rightArrowView).visibility = if (currentPage == lastPage) View.INVISIBLE else View.VISIBLE
    }

    fun setData(list: List<CalendarDay>) {
        CoronaLogger.error("DayOfWeekCalendarView", "day of week calendar view replace data :$list")
        val weeks = splitIntoWeeks(list)
        // If more than one week contains a selected day, the last one wins. If no week does, the
        // earlier offset and cached day stay as they were.
        weeks.forEach { week ->
            val offset = week.indexOfFirst { it.selected }
            if (offset != -1) {
                selectedOffset = offset
                selectedDay = week[offset]
            }
        }

        // For example, 15 days make 3 weeks, so lastPage is 2.
        lastPage = weeks.size - 1
        // The arrows are recomputed against the page index from before the data was replaced.
        updateArrowVisibility(currentPage, lastPage)

        findViewById<ViewPager2>(R.id.dayView).adapter?.run {
            (this as? CalendarDayOfWeekAdapter?)?.replaceData(weeks)
        }
        pages = weeks
    }

    /**
     * Chunks are cut by list index, not by calendar weekday. Index 9 lands on page 1, the last
     * chunk may be shorter than seven, and an empty list yields no weeks.
     */
    private fun splitIntoWeeks(list: List<CalendarDay>): List<List<CalendarDay>> {
        val weeks = mutableListOf<MutableList<CalendarDay>>()
        list.forEachIndexed { index, day ->
            val page = index / 7
            val week = weeks.getOrNull(page) ?: mutableListOf<CalendarDay>().also { weeks.add(it) }
            week.add(day)
        }
        return weeks
    }
}
