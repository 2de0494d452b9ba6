/*
 * Binds one week of CalendarDay values into a row layout whose child views act as fixed day cells,
 * filled by position. Each adapter item is one week list. Cells with no day are hidden and made
 * unclickable. A click on a cell goes through DayClickListener, which reports the day and the
 * holder's current position to the optional onDayClickListener and then records the click with
 * BehaviorTracker.
 */
package com.liulishuo.lingodarwin.corona.base.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.base.data.CalendarDay
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.Calendar

class CalendarDayOfWeekAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.corona_item_calendar_week) {

    var onDayClickListener: ((CalendarDay, Int) -> Unit)? = null

    /**
     * Items are stored as Any, so each item must be a List of days; any other item type throws
     * ClassCastException at this cast.
     */
    public override fun convert(helper: BaseViewHolder, item: Any) {
        convertDays(helper, item as List<CalendarDay>)
    }

    protected fun convertDays(helper: BaseViewHolder, items: List<CalendarDay>) {
        items.forEachIndexed { index, calendarDay ->
            val itemView = (helper.itemView as ViewGroup).getChildAt(index)
            itemView.visibility = View.VISIBLE
            // Disabled days are dimmed to 30% opacity, and the view is disabled as well as dimmed.
            itemView.alpha = if (calendarDay.enabled) 1.0f else 0.3f
            itemView.isEnabled = calendarDay.enabled
            itemView.findViewById<TextView>(R.id.dateView).apply {
                text = calendarDay.date
            }
            itemView.findViewById<TextView>(R.id.dayOfWeekView).run {
                // dayOfWeek is matched against the java.util.Calendar constants; any other value
                // leaves the label empty.
                text = when (calendarDay.dayOfWeek) {
                    Calendar.SUNDAY -> context.getString(R.string.corona_calender_day_of_week_sunday)
                    Calendar.MONDAY -> context.getString(R.string.corona_calender_day_of_week_monday)
                    Calendar.TUESDAY -> context.getString(R.string.corona_calender_day_of_week_tuesday)
                    Calendar.WEDNESDAY -> context.getString(R.string.corona_calender_day_of_week_wednesday)
                    Calendar.THURSDAY -> context.getString(R.string.corona_calender_day_of_week_thursday)
                    Calendar.FRIDAY -> context.getString(R.string.corona_calender_day_of_week_friday)
                    Calendar.SATURDAY -> context.getString(R.string.corona_calender_day_of_week_saturday)
                    else -> ""
                }
                // The label's selected state is the only place where this binding shows the
                // selection.
                isSelected = calendarDay.selected
            }

            itemView.findViewById<TextView>(R.id.description).also { desc ->
                if (calendarDay.description != 0) {
                    desc.visibility = View.VISIBLE
                    desc.setText(calendarDay.description)
                } else {
                    desc.visibility = View.GONE
                }
            }
            itemView.findViewById<View>(R.id.dotView).run {
                visibility = if (calendarDay.dot) View.VISIBLE else View.GONE
            }
            // A new listener is created on every bind, capturing this day and holder, so the
            // position is read when the click happens rather than when the row is bound.
            itemView.setOnClickListener(DayClickListener(calendarDay, this, helper))
        }
        val days = helper.itemView as ViewGroup
        // Cells past the end of a short week are hidden but keep their space. For example, with
        // seven cells and a three-day final week, children 3 to 6 become invisible and lose their
        // listeners.
        for (index in items.size until days.childCount) {
            days.getChildAt(index).run {
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
        }
    }

    private class DayClickListener(
        private val calendarDay: CalendarDay,
        private val adapter: CalendarDayOfWeekAdapter,
        private val holder: BaseViewHolder
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            adapter.onDayClickListener?.invoke(calendarDay, holder.adapterPosition)
            BehaviorTracker.trackClick(view)
        }
    }
}
