/*
 * Shows a countdown as a horizontal row of number and label text views. setRemainTime splits a
 * count of seconds into days, hours, minutes and seconds, leaving days out when there are none,
 * and passes the values with matching labels to updateViews. updateViews either rewrites the
 * existing number views or clears the row and builds a number view and a label view for each
 * value.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.profile.R

class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, while 3599 gives 0
     * hours, 59 minutes and 59 seconds with no day entry.
     */
    fun setRemainTime(remainTimeInSeconds: Long) {
        val secondsPerMinute = 60L
        val secondsPerHour = 60L * secondsPerMinute
        val secondsPerDay = 24L * secondsPerHour

        val days = remainTimeInSeconds / secondsPerDay
        val hours = (remainTimeInSeconds - days * secondsPerDay) / secondsPerHour
        // Subtracts the whole days and hours, counted in hours, before dividing, so only the
        // leftover minutes remain.
        val minutes =
            (remainTimeInSeconds - (days * 24 + hours) * secondsPerHour) / secondsPerMinute
        val seconds =
            remainTimeInSeconds % secondsPerMinute

        // With no whole days the row has three values instead of four.
        if (days > 0) {
            updateViews(
                arrayOf(days, hours, minutes, seconds),
                arrayOf(
                    AppContext.getString(R.string.profile_banner_day),
                    AppContext.getString(R.string.profile_banner_hour),
                    AppContext.getString(R.string.profile_banner_minute),
                    AppContext.getString(R.string.profile_banner_second)
                )
            )
        } else {
            updateViews(
                arrayOf(hours, minutes, seconds),
                arrayOf(
                    AppContext.getString(R.string.profile_banner_hour),
                    AppContext.getString(R.string.profile_banner_minute),
                    AppContext.getString(R.string.profile_banner_second)
                )
            )
        }
    }

    /**
     * The row holds two children per value, number then label, so the value at index i is child i
     * * 2. labelList must be at least as long as timeList, and a null timeList leaves the row
     * unchanged.
     */
    private fun updateViews(timeList: Array<Long>?, labelList: Array<String>) {
        if (timeList == null) {
            return
        }
        // Existing views are reused only when childCount equals the number of values; any other
        // count rebuilds the row.
        if (childCount == timeList.size) {
            timeList.forEachIndexed { index, t ->
                val textView =
                    getChildAt(index * 2) as? AppCompatTextView
                // Values under 10 go through the count-down placeholder format string, as in
                // createDigitView, so both paths render a value the same way.
                textView?.text = if (t < 10) {
                    String.format(
                        AppContext.getString(R.string.profile_banner_count_down_placeholder),
                        t
                    )
                } else {
                    t.toString()
                }
            }
        } else {
            removeAllViews()
            var labelIndex = 0
            timeList.forEach {
                val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                addView(
                    createDigitView(it),
                    lp
                )
                addView(
                    createLabelView(labelList[labelIndex]),
                    lp
                )
                labelIndex++
            }
        }
    }

    /**
     * Builds a white, single-line number view with 2 dp padding on the count-down background.
     */
    private fun createDigitView(digit: Long): TextView {
        return AppCompatTextView(context).apply {
            setPadding(
                DensityUtils.toPxInt(2),
                DensityUtils.toPxInt(2),
                DensityUtils.toPxInt(2),
                DensityUtils.toPxInt(2)
            )
            TextViewCompat.setTextAppearance(this, R.style.OL_Fs_SystemMedium_Title4)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            background = ContextCompat.getDrawable(context, R.drawable.profile_bg_count_down)
            maxLines = 1
            text = if (digit < 10) {
                String.format(
                    AppContext.getString(R.string.profile_banner_count_down_placeholder),
                    digit
                )
            } else {
                digit.toString()
            }
        }
    }

    /**
     * Label views share the number views' padding and colour but use the smaller note style and no
     * background.
     */
    private fun createLabelView(label: String): TextView {
        return AppCompatTextView(context).apply {
            setPadding(
                DensityUtils.toPxInt(2),
                DensityUtils.toPxInt(2),
                DensityUtils.toPxInt(2),
                DensityUtils.toPxInt(2)
            )
            TextViewCompat.setTextAppearance(this, R.style.OL_Fs_SystemMedium_Note)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            text = label
        }
    }
}
