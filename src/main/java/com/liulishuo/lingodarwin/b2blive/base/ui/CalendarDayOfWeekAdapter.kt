/*
 * Binds rows of a week calendar in which each item is a list of CalendarDay, and each day fills
 * the child view at the same index in the row layout. convert casts the item and hands it to
 * convertDays, which sets each day cell's opacity, enabled state, date, weekday label, optional
 * description and dot, and attaches a click listener. Cells past the end of the list are hidden
 * but keep their space. A click goes to itemClickListener with the day and the holder's current
 * adapter position, then is reported to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.b2blive.base.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.base.data.CalendarDay
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class CalendarDayOfWeekAdapter : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.b2blive_item_calendar_week
) {
    /**
     * @param CalendarDay the clicked Day.
     * @param Int the position of the ViewHolder of Item that being clicked.
     */
    var itemClickListener: ((CalendarDay, position: Int) -> Unit)? = null

    /**
     * @param item is List of [CalendarDay]
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Only the List type is checked at runtime; each element is cast to CalendarDay later,
        // when its fields are read.
        convertDays(helper, item as List<CalendarDay>)
    }

    @Suppress("MagicNumber")
    protected fun convertDays(helper: BaseViewHolder, items: List<CalendarDay>) {
        // The day's index picks the child at that index, so the list must have no more entries
        // than the row has children.
        items.forEachIndexed { index, day ->
            (helper.itemView as ViewGroup).getChildAt(index).let { ondDayView ->
                ondDayView.isVisible = true
                // Disabled days are drawn at 30% opacity, and with isEnabled false the view does
                // not deliver clicks to its listener.
                ondDayView.alpha = if (day.enabled) 1f else 0.3f
                ondDayView.isEnabled = day.enabled

                ondDayView.findViewById<TextView>(R.id.dateView)
                    .apply {
                        text = day.date
                    }

                ondDayView.findViewById<TextView>(R.id.dayOfWeekView)
                    .apply {
                        // dayOfWeek runs from 1 for Sunday to 7 for Saturday, so 4 gives the
                        // Wednesday string; any value outside 1..7 leaves the label empty.
                        val text = when (day.dayOfWeek) {
                            1 -> {
                                context.getString(
                                    R.string
                                        .b2blive_calender_day_of_week_sunday
                                )
                            }
                            2 -> {
                                context.getString(
                                    R.string
                                        .b2blive_calender_day_of_week_monday
                                )
                            }
                            3 -> {
                                context.getString(
                                    R.string
                                        .b2blive_calender_day_of_week_tuesday
                                )
                            }
                            4 -> {
                                context.getString(
                                    R.string
                                        .b2blive_calender_day_of_week_wednesday
                                )
                            }
                            5 -> {
                                context.getString(
                                    R.string
                                        .b2blive_calender_day_of_week_thursday
                                )
                            }
                            6 -> {
                                context.getString(
                                    R.string
                                        .b2blive_calender_day_of_week_friday
                                )
                            }
                            7 -> {
                                context.getString(
                                    R.string
                                        .b2blive_calender_day_of_week_saturday
                                )
                            }
                            else -> ""
                        }

                        this.text = text
                        // Selection is shown only through the weekday label's selected state, not
                        // through the whole cell.
                        isSelected = day.selected
                    }

                ondDayView.findViewById<TextView>(R.id.description)
                    .apply {
                        // A description of 0 means none; the view is then gone, so it takes no
                        // space in the cell.
                        if (day.description != 0) {
                            isVisible = true
                            setText(day.description)
                        } else {
                            isGone = true
                        }
                    }

                ondDayView.findViewById<View>(R.id.dotView)
                    .apply {
                        isVisible = day.dot
                    }

                // A new listener is made on every bind so it captures this day; the holder is
                // passed instead of the index so the position is read when the click happens.
                ondDayView.setOnClickListener(CalendarDayClickListener(day, this, helper))
            }
        }
        val days = helper.itemView as ViewGroup
        // With seven children and a five-day list, indices 5 and 6 become INVISIBLE so the
        // remaining cells keep their columns, and their old listeners are removed so they cannot
        // report a stale day.
        for (index in items.size until days.childCount) {
            days.getChildAt(index).run {
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
        }
    }

    /**
     * adapterPosition is -1 (NO_POSITION) if the holder's item was removed or a layout is pending.
     */
    private class CalendarDayClickListener(
        private val day: CalendarDay,
        private val adapter: CalendarDayOfWeekAdapter,
        private val holder: BaseViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The listener is read from the adapter at click time, so setting it after binding
            // still works; when it is null, the click is still tracked.
            adapter.itemClickListener?.invoke(day, holder.adapterPosition)
            BehaviorTracker.trackClick(v)
        }
    }
}
