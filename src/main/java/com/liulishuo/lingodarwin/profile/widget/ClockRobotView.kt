/*
 * Shows a time as four digit images, two for the hour and two for the minute. The view inflates
 * view_clock_robot and starts at 00:00.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.profile.R

class ClockRobotView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    init {
        // The layout must contain ivHourLeft, ivHourRight, ivMinLeft and ivMinRight, because
        // setTime looks them up on every call.
        inflate(context, R.layout.view_clock_robot, this)
        setTime(0, 0)
    }

    /**
     * Splits each value into tens and units that index the ten digit drawables, so 9:05 shows 0,
     * 9, 0, 5. Hour and minute must each be 0 to 99, because any other value gives an index
     * outside the array.
     */
    fun setTime(hour: Int, minute: Int) {
        val digitResList = arrayOf(
            R.drawable.profile_ic_clock_zero,
            R.drawable.profile_ic_clock_one,
            R.drawable.profile_ic_clock_two,
            R.drawable.profile_ic_clock_three,
            R.drawable.profile_ic_clock_four,
            R.drawable.profile_ic_clock_five,
            R.drawable.profile_ic_clock_six,
            R.drawable.profile_ic_clock_seven,
            R.drawable.profile_ic_clock_eight,
            R.drawable.profile_ic_clock_nine
        )

        val hourLeft = hour / 10
        val hourRight = hour % 10
        val minLeft = minute / 10
        val minRight = minute % 10

        findViewById<ImageView>(R.id.ivHourLeft).setImageDrawable(
            ContextCompat.getDrawable(context, digitResList[hourLeft])
        )
        findViewById<ImageView>(R.id.ivHourRight).setImageDrawable(
            ContextCompat.getDrawable(context, digitResList[hourRight])
        )
        findViewById<ImageView>(R.id.ivMinLeft).setImageDrawable(
            ContextCompat.getDrawable(context, digitResList[minLeft])
        )
        findViewById<ImageView>(R.id.ivMinRight).setImageDrawable(
            ContextCompat.getDrawable(context, digitResList[minRight])
        )
    }
}
