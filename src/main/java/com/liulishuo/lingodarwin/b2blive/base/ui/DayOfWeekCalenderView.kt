/*
 * Shows a list of days as pages of seven in a horizontal ViewPager2, with arrow views to step
 * between pages. setDays splits the list into weeks, remembers the pre-selected day and its
 * weekday position, and hands the weeks to CalendarDayOfWeekAdapter. Tapping a day moves the
 * selected flag to it and reports it through onItemSelectedListener. Moving to another page
 * instead reports that page's first enabled day, searching from the remembered weekday position.
 * Arrow visibility is recomputed from currentPage and lastPage after new data and page moves.
 */
package com.liulishuo.lingodarwin.b2blive.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.base.data.CalendarDay
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.b2blive_view_day_of_week_calender.view.*
import kotlin.math.max
import kotlin.math.min

class DayOfWeekCalenderView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Reads and writes itemSelectedListener, so both the tap handler and notifyFirstEnabledDay
     * call whatever was assigned here.
     */
    var onItemSelectedListener: ((calendarDay: CalendarDay) -> Unit)?
        set(value) {
            itemSelectedListener = value
        }
        get() = itemSelectedListener

    /**
     * Weeks from the last setDays call; while null, page changes report nothing.
     */
    private var pages: List<List<CalendarDay>>? = null
    private var itemSelectedListener: ((calendarDay: CalendarDay) -> Unit)? = null
    private var pageChangeListener: ((page: Int) -> Unit)? = null
    private var lastPage = 0
    /**
     * Position within its week of the pre-selected day found by setDays; taps do not update it.
     */
    private var selectedIndex = 0
    private var selectedDay: CalendarDay? = null
    private var currentPage = 0

    init {
        inflate(context, AppResourceIds.layout.b2blive_view_day_of_week_calender, this)
        setBackgroundResource(AppResourceIds.color.white)

        dayView.apply {
            val adapter = CalendarDayOfWeekAdapter().apply {
                // Clears the flag on the previous selection before setting it on the tapped day,
                // so the full refresh redraws the old day as unselected.
                itemClickListener = { day, _ ->
                    selectedDay?.selected = false
                    selectedDay = day
                    selectedDay?.selected = true
                    onItemSelectedListener?.invoke(day)
                    notifyDataSetChanged()
                }
            }
            this.adapter = adapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        leftArrowView.visibility = View.INVISIBLE
        rightArrowView.visibility = View.INVISIBLE

        // Page swipes and arrow steps both pass through here, so currentPage follows the pager.
        dayView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                setArrowVisibility(currentPage, lastPage)
                notifyFirstEnabledDay()
            }
        })

        // Steps back one page; the page callback then updates currentPage and reports a day of the
        // new page.
        leftArrowView.setOnClickListener {
            dayView.setCurrentItem(currentPage - 1, true)
            pageChangeListener?.invoke(currentPage)
            setArrowVisibility(currentPage, lastPage)
            BehaviorTracker.trackClick(it)
        }
        rightArrowView.setOnClickListener {
            dayView.setCurrentItem(currentPage + 1, true)
            pageChangeListener?.invoke(currentPage)
            setArrowVisibility(currentPage, lastPage)
            BehaviorTracker.trackClick(it)
        }
    }

    // Reports the first enabled day of the current page, searching from the selected weekday on.
    private fun notifyFirstEnabledDay() {
        val availableDays = pages?.getOrNull(currentPage) ?: return
        // The modulo keeps the index inside a week, and the min keeps subList within a short last
        // page. With selectedIndex 3 and a final page of 2 days, startIndex is 2, the sublist is
        // empty, indexOfFirst gives -1 and getOrNull returns null, so nothing is reported.
        val startIndex = min(max(0, selectedIndex) % 7, availableDays.size)
        val remainingDays = availableDays.subList(
            startIndex, availableDays.size
        )
        remainingDays.indexOfFirst { it.enabled }.let {
            remainingDays.getOrNull(it)?.let { calendarDay ->
                onItemSelectedListener?.invoke(calendarDay)
            }
        }
    }

    private fun setArrowVisibility(currentPageIndex: Int, lastPageIndex: Int) {
        leftArrowView.visibility = if (currentPageIndex <= 0) View.INVISIBLE else VISIBLE
        // The right arrow is hidden only when the current page equals the last page index recorded
        // by setDays.
        rightArrowView.visibility = if (currentPageIndex == lastPageIndex) {
            View.INVISIBLE
        } else {
            VISIBLE
        }
    }

    fun setDays(days: List<CalendarDay>) {
        B2BCourseLogger.logError(
            "DayOfWeekCalendarView", "day of week calendar view replace data :$days"
        )

        val weeks = splitIntoWeeks(days)
        for (week in weeks) {
            // If several weeks contain a selected day, the last one found wins.
            val selectedIndex = week.indexOfFirst { it.selected }
            if (selectedIndex != -1) {
                this.selectedIndex = selectedIndex
                selectedDay = week[selectedIndex]
            }
        }
        // setArrowVisibility needs this before the pager reports any page change.
        lastPage = weeks.size - 1
        setArrowVisibility(currentPage, lastPage)
        (dayView.adapter as? CalendarDayOfWeekAdapter)?.replaceData(weeks)
        pages = weeks
    }

    private fun splitIntoWeeks(days: List<CalendarDay>): List<List<CalendarDay>> {
        val pages = mutableListOf<MutableList<CalendarDay>>()
        days.forEachIndexed { index, day ->
            val page = index / 7
            // A new week list is appended whenever the index reaches a multiple of 7. For example,
            // ten days give one page with indices 0–6 and one with 7–9.
            pages.getOrNull(page) ?: pages.add(mutableListOf())
            pages[page].add(day)
        }
        return pages
    }
}
