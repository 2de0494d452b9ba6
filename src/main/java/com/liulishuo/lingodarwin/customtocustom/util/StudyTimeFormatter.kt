/*
 * Turns a count of seconds into localized study-time and call-duration strings built from string
 * resources.
 */
package com.liulishuo.lingodarwin.customtocustom.util

import android.content.Context
import com.liulishuo.lingodarwin.customtocustom.R
import java.math.BigDecimal

/**
 * Integer division drops the remainder: 125 seconds gives 2, and formatDuration works out the
 * leftover 5 itself.
 */
private fun Int.toMinutes() = this / 60

private fun Int.toHours() = this / 60.0 / 60

private fun Int.toExactMinutes() = this / 60.toDouble()

internal object StudyTimeFormatter {

    fun formatStudyTime(context: Context, seconds: Int): String {
        val hours = seconds.toHours()
        // Under one hour the text shows whole minutes, rounded up: 90 seconds is 1.5 minutes, and
        // ROUND_UP gives "2".
        return if (hours < 1) {
            val minutesInDouble = seconds.toExactMinutes()
            val minutesInString: String = BigDecimal(minutesInDouble)
                .setScale(0, BigDecimal.ROUND_UP)
                .toInt()
                .toString()
            String.format(
                context.getString(R.string.c2c_study_time_format_minutes),
                minutesInString
            )
        } else {
            // At one hour or more the text keeps one decimal, rounded away from zero: 3700 seconds
            // is about 1.028 hours and shows as "1.1", while exactly 3600 shows as "1.0".
            val hoursInString: String = BigDecimal(hours)
                .setScale(1, BigDecimal.ROUND_UP)
                .toDouble()
                .toString()
            String.format(
                context.getString(R.string.c2c_study_time_format_hours),
                hoursInString
            )
        }
    }

    fun formatDuration(context: Context, seconds: Int): String {
        val minutes: Int = seconds.toMinutes()
        val secs: Int = seconds - minutes * 60
        // The format depends on the split: under a minute shows seconds only (45), an exact minute
        // count shows minutes only (120 gives 2), and anything else shows both (125 gives 2 and
        // 5).
        return StringBuilder()
            .append(context.getString(R.string.c2c_communication_duration))
            .append(
                if (minutes <= 0)
                    String.format(context.getString(R.string.c2c_time_format_secs), secs)
                else if (secs == 0)
                    String.format(context.getString(R.string.c2c_time_format_minutes), minutes)
                else
                    String.format(
                        context.getString(R.string.c2c_time_format_minutes_and_secs),
                        minutes,
                        secs
                    )
            )
            .toString()
    }
}
