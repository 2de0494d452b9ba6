/*
 * Shows one full-size CalendarMonthView per entry of data. Binding a month also sets its day-tap
 * callback. A day with no content text calls onDismiss at once. A day with content opens a
 * CheckinPopupWindow at the tap point, and that window calls onDismiss when it closes. The
 * activity is kept so that it can host those pop-ups.
 */
package com.liulishuo.overlord.checkin.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.checkin.model.CalendarMonthModel
import com.liulishuo.overlord.checkin.widget.CalendarMonthView
import com.liulishuo.overlord.checkin.widget.CheckinPopupWindow

/**
 * The month pages of the check-in calendar. A tapped day that has content shows it in a pop-up
 * over the day.
 */
class CalendarAdapter(private val activity: Activity) :
    RecyclerView.Adapter<CalendarAdapter.MonthHolder>() {

    /**
     * The owner fills this list. The adapter does not notify itself, so after changing the list
     * the caller must call a RecyclerView notify method, or the pages stay stale.
     */
    val data: MutableList<CalendarMonthModel> = ArrayList()

    class MonthHolder(val monthView: CalendarMonthView) : RecyclerView.ViewHolder(monthView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
        val view = CalendarMonthView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return MonthHolder(view)
    }

    override fun onBindViewHolder(holder: MonthHolder, position: Int) {
        holder.monthView.setData(data[position])
        holder.monthView.onDayClickCallback = { checkin, x, y, onDismiss ->
            val content = checkin.content
            if (content.isNullOrEmpty()) {
                onDismiss()
            } else {
                CheckinPopupWindow(activity, content).apply {
                    setOnDismissListener { onDismiss() }
                    showAnchored(holder.monthView, x, y)
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size
}
