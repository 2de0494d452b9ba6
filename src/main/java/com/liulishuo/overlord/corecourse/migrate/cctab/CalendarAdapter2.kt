/*
 * Renders each WeekDayItem as a single TextView cell. Today's label is green and every other label
 * is dark. The background puts checked first, then today, then plain white.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.liulishuo.overlord.corecourse.R

class CalendarAdapter2(context: Context) : ItemClickAdapter<WeekDayItem>(context) {

    private val greenColor = ContextCompat.getColor(context, R.color.cc_green_1)
    private val darkColor = ContextCompat.getColor(context, R.color.cc_dark_40)

    override fun onCreateView(inflater: LayoutInflater, viewType: Int, container: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.item_week_target, container, false)
    }

    override fun bindView(item: WeekDayItem, position: Int, view: View) {
        super.bindView(item, position, view)
        // The item_week_target root must be a TextView; otherwise this cast throws when the cell
        // is bound.
        view as TextView

        view.setTextColor(if (item.isToday) greenColor else darkColor)

        view.text = item.weekDay

        // Order matters: a day that is both today and checked gets the checked background but
        // keeps the green text.
        val bgRes = when {
            item.haveChecked -> R.drawable.bg_week_target_item_checked
            item.isToday -> R.drawable.bg_week_target_item_today
            else -> R.color.lls_white
        }

        view.setBackgroundResource(bgRes)
    }
}
