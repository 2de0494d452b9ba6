/*
 * Binds each CheckInRecordModel, which holds one month of day records, into an item with a month
 * title and a BetterMonthView. When a day is tapped, the click handler first drops days later than
 * the adapter's creation time. It then finds the day's record by its 1-based number and reports
 * the click through umsAction. Only when that day has a nonzero secsPerDay does it show a
 * study-time bubble above the tap point. Month values are 0-based as in Calendar.
 */
package com.liulishuo.lingodarwin.checkin.view

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.model.CheckInRecordModel
import com.liulishuo.lingodarwin.checkin.model.CheckinType
import com.liulishuo.lingodarwin.checkin.widget.BetterMonthView
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.ui.widget.MessagePopupWindow
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.math.ceil
import kotlin.math.floor

class CheckInMonthAdapter(private val umsAction: UmsActionHost) : BaseQuickAdapter<CheckInRecordModel, BaseViewHolder>(R.layout.item_checkin, null) {

    /**
     * Captured once when the adapter is built and never updated, so "future" means later than that
     * instant.
     */
    private val calendar = GregorianCalendar()

    override fun convert(helper: BaseViewHolder?, checkInRecordModel: CheckInRecordModel?) {
        // Both arguments are force-unwrapped, so a null holder or item throws.
        bindMonthView(helper!!, checkInRecordModel!!)
    }

    protected fun bindMonthView(helper: BaseViewHolder, item: CheckInRecordModel) {
        val monthView: BetterMonthView? = helper.getView(R.id.better_month_view)
        monthView?.run monthRun@{
            setData(item)
            onDayClickListener = object : BetterMonthView.OnDayClickListener {
                @SuppressLint("RtlHardcoded")
                override fun onDayClick(day: BetterMonthView.Day, x: Int, y: Int) {
                    // If the calendar was captured on the 15th at 10:00, day 16 (midnight) counts
                    // as future and the tap is ignored, while day 15 (midnight) passes.
                    if (isFutureDay(item, day.day)) return

                    // day.day is 1-based; a day with no entry in days gives null, so the tap is
                    // ignored without reporting.
                    val dayModel = item.days.getOrNull(day.day - 1)
                    dayModel?.run {
                        reportDayClick(item, day, this)

                        // The click is already reported; days with no daily target get no bubble.
                        if (dayModel.secsPerDay == 0) return

                        // Studied minutes under one minute round up, so 30s shows 1 rather than 0,
                        // but 150s floors to 2; the target always rounds up, so 1530s shows 26.
                        val studyMessage = mContext.getString(if (dayModel.checkType == CheckinType.COVER.value)
                            R.string.study_time_cover
                        else
                            R.string.study_time_normal,
                                if (dayModel.studyInSecs < 60) ceil(dayModel.studyInSecs / 60.0).toInt() else floor(dayModel.studyInSecs / 60.0).toInt(),
                                ceil(dayModel.secsPerDay / 60.0).toInt())
                        val spannable = SpannableString(studyMessage)
                        spannable.setSpan(TextAppearanceSpan(mContext, R.style.Fs_Footnote_Dft),
                                0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        val bubble = MessagePopupWindow(mContext, spannable)
                        // The anchor y is lifted by monthRadius plus 5dp so the bubble sits above
                        // the tapped circle; the last argument is twice that lift.
                        bubble.showAtAnchor(this@monthRun, x, y - monthRadius - DimensionUtils.dp2px(mContext, 5f),
                            (monthRadius + DimensionUtils.dp2px(mContext, 5f)) * 2)
                    }
                }
            }
        }
        // Adds 1 because item.month is 0-based, so 0 is shown as month 1.
        helper.getView<TextView>(R.id.title)
                .text = mContext.getString(R.string.checkin_month_title, item.year, item.month + 1)
    }

    private fun reportDayClick(item: CheckInRecordModel, day: BetterMonthView.Day, dayModel: CheckInRecordModel.CheckInRecordDayModel) {
        // set() changes only the date fields, so the reported millis keep the current time of day.
        val milliSecs = Calendar.getInstance().run {
            set(item.year, item.month, day.day)
            timeInMillis.toString()
        }

        // 0 = checked in, 1 = studied without checking in, 2 = no study
        val studyStatus = when {
            // Checked-in takes precedence, so a checked-in day that also has study time still
            // reports 0.
            dayModel.isCheckedIn -> 0
            dayModel.studyInSecs > 0 -> 1
            else -> 2
        }.toString()
        umsAction.doUmsAction("day_click",
                "click_date" to milliSecs, "study_status" to studyStatus)
    }

    private fun isFutureDay(item: CheckInRecordModel, day: Int): Boolean {
        // The three-argument constructor gives midnight of that day, which is compared with the
        // captured instant.
        return GregorianCalendar(item.year, item.month, day).compareTo(calendar) > 0
    }
}
