/*
 * Groups characters visually by widening one character at each group boundary with a SpaceSpan, so
 * no space characters are inserted into the text. afterTextChanged places the spans again after
 * every edit and reuses the existing ones.
 */
package com.liulishuo.russell.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

class SpacingTextWatcher(
  private val space: Int,
  private val offset: Int,
  private val interval: Int
) : TextWatcher {
  override fun afterTextChanged(s: Editable?) {
    if (s == null) return
    val length = s.length
    val existingSpans = s.getSpans(0, length, SpaceSpan::class.java)
    var indexBoundary = -1
    (0..(Math.max(s.length - offset, 0) / interval)).forEach {
      // With offset 3, interval 4 and length 11, the indexes run from 0 to 2 and give positions 2,
      // 6 and 10.
      val position = offset + (it * interval) - 1
      if (position >= 0 && position < s.length) {
        val span = if (it < existingSpans.size) {
          existingSpans[it]
        } else {
          SpaceSpan(space)
        }
        s.setSpan(span, position, position + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        indexBoundary = it
      }
    }

    // Spans beyond the last placed index are removed; if no span was placed, all of them are
    // removed.
    existingSpans.drop(indexBoundary + 1).forEach {
      s.removeSpan(it)
    }
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

  class SpaceSpan(val space: Int) : ReplacementSpan() {
    override fun draw(
      canvas: Canvas,
      text: CharSequence,
      start: Int,
      end: Int,
      x: Float,
      top: Int,
      y: Int,
      bottom: Int,
      paint: Paint
    ) {
      canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    /**
     * Adds space pixels to the measured width, while draw paints the character normally, leaving a
     * gap after it.
     */
    override fun getSize(
      paint: Paint,
      text: CharSequence?,
      start: Int,
      end: Int,
      fm: Paint.FontMetricsInt?
    ): Int = paint.measureText(text, start, end).roundToInt() + space

  }
}
