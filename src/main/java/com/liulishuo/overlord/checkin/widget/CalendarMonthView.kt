/*
 * Draws a month calendar as a fixed 6×7 grid of day cells below a row of weekday labels, and
 * reports taps on cells that hold a check-in record. setData fills the reused cells from a
 * CalendarMonthModel and requests layout. onMeasure then places every cell's rect from the
 * measured width, and onDraw paints the header and each cell with one shared TextPaint. Taps pass
 * through a GestureDetector, which marks the hit cell selected and hands its record and screen
 * centre to onDayClickCallback. The dismiss lambda passed with them clears the selection again.
 */
package com.liulishuo.overlord.checkin.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.model.CalendarMonthModel
import com.liulishuo.overlord.checkin.model.CheckDayModel
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.MONTH
import java.util.Calendar.SUNDAY
import java.util.Calendar.YEAR
import java.util.GregorianCalendar

class CalendarMonthView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

  /**
   * One grid slot: checkDay is set only for days of the displayed month, and rect is filled in by
   * onMeasure and used for both drawing and hit testing.
   */
  inner class DayCell(
      var day: Int = 0,
      var checkDay: CheckDayModel? = null,
      val rect: Rect = Rect(),
      var today: Boolean = false
  ) {
    /**
     * Each change redraws the whole view, not just this cell.
     */
    var selected: Boolean = false
      set(value) {
        field = value
        invalidate()
      }

    /**
     * Style is chosen by priority: award first, then checkin, then non-empty content, then plain.
     * Cells with no record, the neighbouring-month days, get a background fill and a faint label.
     */
    fun draw(paint: TextPaint, canvas: Canvas) {
      fun drawFill(color: Int) {
        paint.color = resolveColor(color)
        canvas.drawCircle(
            rect.centerX().toFloat(),
            rect.centerY().toFloat(),
            rect.width() / 2f,
            paint
        )
      }

      fun drawLabel(color: Int) {
        paint.color = resolveColor(color)
        val content = if (today) resources.getString(R.string.ol_checkin_calendar_today)
        else day.toString()
        val textWidth = paint.measureText(content)
        // ascent is negative, so subtracting half of ascent plus descent from centerY places the
        // text's visual middle on the cell centre.
        canvas.drawText(
            content,
            rect.centerX() - textWidth / 2f,
            rect.centerY() - (paint.ascent() + paint.descent()) / 2f,
            paint
        )
      }

      fun drawIcon(drawableId: Int) {
        ResourcesCompat.getDrawable(resources, drawableId, null)?.run {
          // The shared rect is shrunk by 6dp only to size the icon, then restored, because fills
          // and tap hit tests read the same rect.
          val padding = 6.toPxInt()
          rect.inset(padding, padding)
          setBounds(rect)
          rect.inset(-padding, -padding)
          draw(canvas)
        }
      }
      val model = checkDay
      when {
        model != null -> model.run {
          when {
            award -> {
              drawFill(R.color.ol_fill_static_laix_green)
              drawIcon(R.drawable.ol_checkin_ic_gift_white)
            }
            checkin -> {
              drawFill(R.color.ol_fill_static_laix_green)
              drawLabel(R.color.ol_font_static_white)
            }
            content?.isNotEmpty() ?: false -> {
              drawFill(R.color.ol_fill_static_laix_green_light)
              drawLabel(R.color.ol_font_static_primary)
            }
            else -> {
              // Selection only shows in this plain branch; award, checked-in and content cells
              // look the same while selected.
              if (selected) {
                drawFill(R.color.ol_fill_mix_secondary)
              } else {
                drawFill(R.color.ol_bg_primary)
              }
              drawLabel(R.color.ol_font_static_primary)
            }
          }
        }
        else -> {
          drawFill(R.color.ol_bg_primary)
          drawLabel(R.color.ol_font_mix_quarternary)
        }
      }
    }
  }

  /**
   * 42 cells cover any month: 31 days plus at most 6 leading cells is 37.
   */
  private val entities: List<DayCell> by lazy {
    val result = ArrayList<DayCell>(6 * 7)
    repeat(6 * 7) {
      result.add(DayCell())
    }
    result
  }

  private val rowGap = 10.toPxInt()
  private val cellSize = 36.toPxInt()
  /**
   * Leftover width is split across the 6 gaps between 7 columns, e.g. width 1080px, cellSize
   * 108px, no padding gives (1080 - 756) / 6 = 54px; the value depends on measuredWidth.
   */
  private val columnGap get() = (measuredWidth - 7 * cellSize - paddingStart - paddingEnd) / 6

  private val textPaint: TextPaint by lazy {
    TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
      textSize = 14.toPx()
      // On API 28 and up the font is forced to weight 700.
      typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface.create(ResourcesCompat.getFont(context, R.font.font_family_roboto_medium), 700, false)
      } else {
        ResourcesCompat.getFont(context, R.font.font_family_roboto_medium)
      }
    }
  }

  var onDayClickCallback:
      ((checkin: CheckDayModel, x: Int, y: Int, onDismiss: () -> Unit) -> Unit)? = null

  private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
    // Returning true here lets the detector keep receiving the rest of the gesture.
    override fun onDown(e: MotionEvent?): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
      e?.run {
        val tx = x.toInt()
        val ty = y.toInt()
        val entity = entities.firstOrNull { it.rect.contains(tx, ty) }
        val model = entity?.checkDay
        if (entity != null && model != null) {
          entity.selected = true
          // Report the centre of the tapped cell in screen coordinates
          onDayClickCallback?.invoke(
              model,
              (rawX + (entity.rect.centerX() - tx)).toInt(),
              (rawY + (entity.rect.centerY() - ty)).toInt()
          ) {
            entity.selected = false
          }
        }
        // Any tap is consumed, even one that misses every cell.
        return true
      }
      return false
    }
  }

  private val gestureDetector: GestureDetector by lazy {
    GestureDetector(context, gestureListener).apply {
      setIsLongpressEnabled(false)
    }
  }

  /**
   * Columns run Sunday first; any other value, Saturday included, falls to column 6.
   */
  private fun weekdayToColumn(weekday: Int) = when (weekday) {
    Calendar.SUNDAY -> 0
    Calendar.MONDAY -> 1
    Calendar.TUESDAY -> 2
    Calendar.WEDNESDAY -> 3
    Calendar.THURSDAY -> 4
    Calendar.FRIDAY -> 5
    else -> 6
  }

  private fun resolveColor(colorId: Int) = ResourcesCompat.getColor(resources, colorId, null)

  fun setData(data: CalendarMonthModel) {
    val todayCalendar = GregorianCalendar()
    val today = Triple(
        todayCalendar[YEAR],
        todayCalendar[MONTH],
        todayCalendar[DAY_OF_MONTH]
    )

    fun isToday(day: Int): Boolean {
      return today.first == data.year &&
          today.second == data.month &&
          today.third == day
    }

    // Cells are reused across calls, so stale days, records and today flags must be cleared first.
    entities.forEach {
      it.day = 0
      it.checkDay = null
      it.today = false
    }
    var day = 0
    todayCalendar.run {
      set(data.year, data.month, 1)
      firstDayOfWeek = SUNDAY
      val rowOffset = weekdayToColumn(get(DAY_OF_WEEK))
      // Day numbers come from each record's position in the list, not from its content; records
      // past index 41 are dropped by getOrNull.
      data.checkRecords.forEach {
        day++
        entities.getOrNull(day - 1 + rowOffset)?.run {
          this.day = day
          this.checkDay = it
          this.today = isToday(this.day)
        }
      }
      // Leading cells show the last days of the previous month
      add(DAY_OF_MONTH, -1)
      repeat(rowOffset, fun(offset) {
        entities.getOrNull(rowOffset - offset - 1)?.day =
            getActualMaximum(DAY_OF_MONTH) - offset
      })
      // Trailing cells show the first days of the next month
      for (index in rowOffset + data.checkRecords.size..entities.lastIndex) {
        entities.getOrNull(index)?.day = index - (rowOffset + data.checkRecords.size) + 1
      }
    }
    // Layout is requested so onMeasure reruns and recomputes the cell rects.
    requestLayout()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Rects are set from row and column; row 1's top is paddingTop + cellSize + 4dp + cellSize +
    // rowGap.
    entities.withIndex().forEach { (index, cell) ->
      val row = index / 7
      val column = index % 7
      val left = column * (cellSize + columnGap) + paddingStart
      // Row 0 starts below a cellSize-high week header plus a 4.toPxInt() gap.
      val top = row * (cellSize + rowGap) + cellSize + 4.toPxInt() + paddingTop
      val right = left + cellSize
      val bottom = top + cellSize
      cell.rect.set(left, top, right, bottom)
    }
  }

  override fun onDraw(canvas: Canvas) {
    drawWeekHeader(canvas)
    drawDays(canvas)
  }

  private fun drawWeekHeader(canvas: Canvas) {
    textPaint.color = ResourcesCompat.getColor(resources, R.color.ol_font_mix_quarternary, null)
    resources.getStringArray(R.array.ol_checkin_calendar_weeks).forEachIndexed { index, week ->
      val width = textPaint.measureText(week)
      canvas.drawText(
          week,
          paddingStart + index * (cellSize + columnGap) + (cellSize - width) / 2,
          paddingTop + cellSize / 2 - (textPaint.ascent() + textPaint.descent()) / 2,
          textPaint
      )
    }
  }

  private fun drawDays(canvas: Canvas) {
    entities.forEach {
      it.draw(textPaint, canvas)
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    // Every touch event goes to the detector, whose result becomes this view's.
    return gestureDetector.onTouchEvent(event)
  }
}
