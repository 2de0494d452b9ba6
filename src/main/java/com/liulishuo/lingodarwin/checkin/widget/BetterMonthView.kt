/*
 * Draws one month of check-in records as a seven-column, Monday-first grid of day circles and
 * reports taps on individual days. setData derives the first column, day count and row count from
 * the model's year and month, then requests layout. onMeasure sizes square cells from the width.
 * onDraw paints each day and rebuilds the hit rectangles that the gesture listener searches on a
 * confirmed single tap.
 */
package com.liulishuo.lingodarwin.checkin.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.model.CheckInRecordModel
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Random

class BetterMonthView : View {
    /**
     * weekCount, dayCount and firstDayOffset keep these defaults until setData replaces them.
     */
    private var weekCount = 5
    private var dayCount = 30
    private var firstDayOffset = 2

    private var textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private lateinit var gestureDetector: GestureDetector

    private var checkedBgColor = ContextCompat.getColor(context, R.color.yellow_light)
    private var defaultBgColor = ContextCompat.getColor(context, R.color.date_default_color)

    private var circlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    var onDayClickListener: OnDayClickListener? = null

    private var textColor = ContextCompat.getColor(context, R.color.sub)
    /**
     * This is the default size in pixels, which the dayTextSize attribute can override.
     */
    private var textSize = DimensionUtils.sp2px(context, 14f)

    /**
     * calendar reads today's date, while monthCalendar describes the month being shown.
     */
    private val calendar = GregorianCalendar()
    private val monthCalendar = GregorianCalendar()
    private var monthModel: CheckInRecordModel? = null

    /**
     * Today's date is captured once in init, so isToday and isFuture compare against the date at
     * the moment init ran.
     */
    private var currentYear = 0
    private var currentMonth = 0
    private var currentDay = 0

    /**
     * The radius of each day circle and also half the side of its tap rectangle.
     */
    var monthRadius = DimensionUtils.dip2px(context, 15f)
        private set
    private val dotRadius = DimensionUtils.dip2px(context, 3f)
    private val dotOffset = DimensionUtils.dip2px(context, 4f)

    private var cellWidth = 0
    private var cellHeight = 0

    /**
     * Rebuilt on every onDraw, so taps before the first draw match nothing.
     */
    private val dayInfos = mutableListOf<DayInfo>()
    private val arcRect = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val gestureListener = DayGestureListener()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Each attribute falls back to the value already set above, and the typed array is
        // recycled once it has been read.
        context.obtainStyledAttributes(attrs, R.styleable.BetterMonthView).run {
            checkedBgColor = getColor(R.styleable.BetterMonthView_checkedBgColor, checkedBgColor)
            defaultBgColor = getColor(R.styleable.BetterMonthView_defaultBgColor, defaultBgColor)
            textColor = getColor(R.styleable.BetterMonthView_dayTextColor, textColor)
            textSize = getDimensionPixelOffset(R.styleable.BetterMonthView_dayTextSize, textSize)
            recycle()
        }

        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()

        circlePaint.style = Paint.Style.FILL
        circlePaint.color = defaultBgColor

        calendar.timeInMillis = System.currentTimeMillis()
        currentYear = calendar.get(Calendar.YEAR)
        currentMonth = calendar.get(Calendar.MONTH)
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        if (isInEditMode) {
            val r = Random()
            monthModel = CheckInRecordModel().apply {
                year = 2018
                month = 3
                (1..31).forEach {
                    CheckInRecordModel.CheckInRecordDayModel().apply {
                        day = it
                        isCheckedIn = r.nextInt() > 0.7
                    }
                }
            }.apply { setData(this) }
        }
        // With long press disabled, a held finger never becomes a long-press gesture.
        gestureDetector = GestureDetector(context, gestureListener).apply {
            setIsLongpressEnabled(false)
        }

        strokePaint.color = checkedBgColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = DimensionUtils.dip2px(context, 2f).toFloat()
    }

    fun setData(monthDescriptor: CheckInRecordModel) {
        // The calendar is moved to day one of the model's month, and weeks start on Monday with a
        // one-day first week allowed. For example, a 31-day month whose first day is a Sunday gets
        // offset 6: one day falls in the first row, then four full rows and a row of two, so six
        // rows.
        monthCalendar.set(monthDescriptor.year, monthDescriptor.month, 1)
        monthCalendar.firstDayOfWeek = Calendar.MONDAY
        monthCalendar.minimalDaysInFirstWeek = 1
        firstDayOffset = monthCalendar.get(Calendar.DAY_OF_WEEK).toColumnIndex()
        dayCount = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        weekCount = monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH)
        monthModel = monthDescriptor

        // Layout is requested because the row count sets the measured height.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An AT_MOST width is turned into EXACTLY, so the view takes all the width it is offered.
        val newWidthMeasureSpec = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        // Cells are square, with a seventh of the width each. For example, a 700 px width with 5
        // rows gives 100 px cells and a height of exactly 500 px.
        cellWidth = MeasureSpec.getSize(widthMeasureSpec) / 7
        cellHeight = cellWidth
        setMeasuredDimension(newWidthMeasureSpec, MeasureSpec.makeMeasureSpec(cellHeight * weekCount, MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas) {
        // Column of the current day, 1..7; the grid wraps to a new row after the 7th column.
        var rowIndex = firstDayOffset + 1
        var cx: Int
        var cy: Int

        monthModel?.run {
            // Drawing starts at the center of the first day's column on the first row.
            cx = cellWidth / 2 + firstDayOffset * cellWidth
            cy = cellHeight / 2
            dayInfos.clear()
            for (it in days) {
                // Each day's tap rectangle is a square around its center. The Day value carries
                // the day number and its 1..7 column.
                dayInfos.add(DayInfo(Day(it.day, rowIndex), Rect(cx - monthRadius, cy - monthRadius, cx + monthRadius, cy + monthRadius)))
                // The checks run in a set order. A checked-in day gets a filled circle. A past or
                // current day with partial study gets a progress arc. Any other past or current
                // day gets a default circle. A future day gets no background.
                if (it.isCheckedIn) {
                    circlePaint.color = checkedBgColor
                    canvas.drawCircle(cx.toFloat(), cy.toFloat(), monthRadius.toFloat(), circlePaint)
                } else if (!isFuture(it.day) && isPartiallyStudied(it)) {
                    val rect = dayInfos.last().rect
                    // The arc's bounds are pulled in by the stroke width, so the stroke stays
                    // inside the tap square.
                    arcRect.set(rect.left.toFloat() + strokePaint.strokeWidth,
                            rect.top.toFloat() + strokePaint.strokeWidth,
                            rect.right.toFloat() - strokePaint.strokeWidth,
                            rect.bottom.toFloat() - strokePaint.strokeWidth)
                    // The arc starts at twelve o'clock and sweeps in proportion to the time
                    // studied. For example, 600 of 1200 seconds sweeps 180 degrees.
                    canvas.drawArc(arcRect, -90f, (it.studyInSecs * 360 / it.secsPerDay).toFloat(), false, strokePaint)
                } else if (!isFuture(it.day)) {
                    circlePaint.color = defaultBgColor
                    canvas.drawCircle(cx.toFloat(), cy.toFloat(), monthRadius.toFloat(), circlePaint)
                }
                if (isToday(it.day)) {
                    circlePaint.color = ContextCompat.getColor(context, R.color.green)
                    // Today is marked by a small green dot centered dotOffset below the bottom of
                    // its circle.
                    canvas.drawCircle(cx.toFloat(), cy.toFloat() + monthRadius + dotOffset,
                            dotRadius.toFloat(), circlePaint)
                }

                if (it.isCheckedIn) {
                    // White text sits on a filled checked-in circle, and the configured color is
                    // used elsewhere.
                    textPaint.color = 0xffffffff.toInt()
                } else {
                    textPaint.color = textColor
                }
                val day = it.day.toString()
                canvas.drawText(day,
                        cx - textPaint.measureText(day) / 2f,
                        cy - (textPaint.ascent() + textPaint.descent()) / 2f,
                        textPaint)
                // After column 7, drawing returns to the first column of the next row. For
                // example, with offset 2 the first day is in column 3, and the fifth day ends its
                // row.
                if (rowIndex > 0 && rowIndex % 7 == 0) {
                    cx = cellWidth / 2
                    cy += cellHeight
                    rowIndex = 1
                } else {
                    cx += cellWidth
                    rowIndex++
                }
            }
        }
    }

    private fun isToday(day: Int): Boolean {
        monthModel?.run {
            return currentYear == year &&
                    currentMonth == month &&
                    currentDay == day
        } ?: return false
    }

    /**
     * Compares year, then month, then day against the captured current date, and returns false
     * when no model is set.
     */
    private fun isFuture(day: Int): Boolean {
        monthModel?.run {
            if (currentYear < year) return true
            if (currentYear == year && month > currentMonth) return true
            if (currentYear == year && month == currentMonth && day > currentDay) return true
        } ?: return false
        return false
    }

    /**
     * A day counts as partially studied only if it is not checked in, has some study time and has
     * a positive daily target, which also prevents division by zero in the arc sweep.
     */
    private fun isPartiallyStudied(day: CheckInRecordModel.CheckInRecordDayModel): Boolean = !day.isCheckedIn
            && day.studyInSecs > 0 && day.secsPerDay > 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every touch goes to the detector, and its result decides whether the view keeps
        // receiving the gesture.
        return gestureDetector.onTouchEvent(event)
    }

    interface OnDayClickListener {
        fun onDayClick(day: Day, x: Int, y: Int)
    }

    private data class DayInfo(val day: Day, val rect: Rect)

    data class Day(val day: Int, val week: Int)

    inner class DayGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            super.onDown(e)
            // Returning true from onDown is what lets the detector see the rest of the gesture and
            // confirm single taps.
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            super.onSingleTapConfirmed(e)
            // A tap always counts as handled, even when it is null, no listener is set, or no day
            // was hit.
            e ?: return true

            val ex = e.x.toInt()
            val ey = e.y.toInt()
            onDayClickListener ?: return true

            (dayInfos.firstOrNull {
                it.rect.contains(ex, ey)
            })?.let {
                // The reported point is the hit cell's center in screen coordinates, found by
                // shifting the raw tap by the cell center's offset from the tap. For example, a
                // tap at local x 130 in a cell centered at 150, with rawX 330, reports 350.
                onDayClickListener?.onDayClick(it.day, e.rawX.toInt() + (it.rect.centerX() - ex),
                        e.rawY.toInt() + (it.rect.centerY() - ey))
            }
            return true
        }
    }

    // Maps a Calendar.DAY_OF_WEEK value to its column, with Monday as the first column.
    private fun Int.toColumnIndex() = when (this) {
        // Sunday falls through to else and takes the last column, 6.
        Calendar.MONDAY -> 0
        Calendar.TUESDAY -> 1
        Calendar.WEDNESDAY -> 2
        Calendar.THURSDAY -> 3
        Calendar.FRIDAY -> 4
        Calendar.SATURDAY -> 5
        else -> 6
    }

}
