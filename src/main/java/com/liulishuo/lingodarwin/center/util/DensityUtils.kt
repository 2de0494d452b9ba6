package com.liulishuo.lingodarwin.center.util

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.ColorInt
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

/**
 * Read from system resources, so app-level display overrides are not reflected.
 */
private val density
  get() = with(Resources.getSystem().displayMetrics) { density }

/**
 * The added 0.5 makes a later truncation round to the nearest pixel; toPxInt truncates, so 10 at
 * density 2.75 becomes 28.
 */
fun Number.toPx() = this.toFloat() * density + 0.5f

fun Number.toDp() = this.toFloat() / density

fun Number.toPxInt() = (this.toFloat() * density + 0.5f).toInt()

/** [toPx] under the property name some callers use. */
val Number.px: Float
  get() = toPx()

/** [toPxInt] under the name some callers use. */
fun Number.pxInt(): Int = toPxInt()

/**
 * Counts of 10000 and up use units of 10000, floored to one decimal with no grouping: 12345 gives
 * "1.2w" and 10000 gives "1w".
 */
fun formatCount(count: Int) =
  if (count < 10000) {
    "$count"
  } else {
    DecimalFormat().apply {
      maximumFractionDigits = 1
      groupingSize = 0
      roundingMode = RoundingMode.FLOOR
    }.format(BigDecimal(count).divide(BigDecimal(10000))) + "w"
  }

fun ByteArray.toHex(): String {
  val buffer = StringBuffer()

  forEach {
    val i = it.toInt()
    // Masking keeps negative bytes within the table, so -1 gives "ff".
    buffer.append(HEX_DIGITS[(i and 0xF0) ushr 4])
    buffer.append(HEX_DIGITS[i and 0x0F])
  }

  return buffer.toString()
}

fun View.updateMargin(layout: MarginLayoutParams, left: Int, top: Int, right: Int, bottom: Int) {
  layout.setMargins(left, top, right, bottom)
  layoutParams = layout
}

fun SpannableString.onClick(string: String, @ColorInt color: Int, click: View.OnClickListener?) {
  // Only the first occurrence gets the span; if the text is absent, nothing changes.
  val start = toString().indexOf(string)
  if (start == -1) {
    return
  }

  setSpan(object : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint?) {
      ds?.color = color
      ds?.clearShadowLayer()
    }

    override fun onClick(widget: View) {
      click?.onClick(widget)
    }
  }, start, start + string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * The functions of this file under the holder name and argument forms that callers use
 * (`DensityUtils.toPxInt(8)`); dp values in, pixels out, unless the name says otherwise.
 */
object DensityUtils {
  @JvmStatic
  fun toPx(value: Number): Float = value.toPx()

  @JvmStatic
  fun toPxInt(value: Number): Int = value.toPxInt()

  @JvmStatic
  fun dp(value: Number): Int = value.toPxInt()

  @JvmStatic
  fun dp2px(value: Number): Int = value.toPxInt()

  @JvmStatic
  fun dpToPx(value: Number): Int = value.toPxInt()

  @JvmStatic
  fun toDp(px: Number): Float = px.toDp()

  @JvmStatic
  fun px2dp(px: Number): Float = px.toDp()

  @JvmStatic
  fun pxToDp(px: Number): Float = px.toDp()

  @JvmStatic
  fun toFloat(value: Number): Float = value.toFloat()

  @JvmStatic
  fun formatCount(count: Int): String = com.liulishuo.lingodarwin.center.util.formatCount(count)

  /** A learner count as shown on cards: [formatCount]'s form. */
  @JvmStatic
  fun formatNumber(count: Int): String = com.liulishuo.lingodarwin.center.util.formatCount(count)

  /** Sets the margins, given in dp, on [params] and hands them to [view]. */
  @JvmStatic
  fun setMargins(view: View, params: MarginLayoutParams, left: Int, top: Int, right: Int, bottom: Int) {
    params.setMargins(left.toPxInt(), top.toPxInt(), right.toPxInt(), bottom.toPxInt())
    view.layoutParams = params
  }
}
