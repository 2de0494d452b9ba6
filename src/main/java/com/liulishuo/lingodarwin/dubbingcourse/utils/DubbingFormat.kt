/*
 * Turns course levels, counts, timestamps and durations into display strings;
 * getTimeIntervalString passes older timestamps to formatPublishDate as milliseconds.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.content.Context
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseLevel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * LEVEL3 and LEVEL4 share one label and LEVEL5 to LEVEL8 share another; any unmatched level gives
 * an empty string.
 */
fun levelName(level: Int) =
    when (level) {
        DubbingCourseLevel.LEVEL1.level -> "零基础"
        DubbingCourseLevel.LEVEL2.level -> "初级"
        DubbingCourseLevel.LEVEL3.level,
        DubbingCourseLevel.LEVEL4.level -> "中级"
        DubbingCourseLevel.LEVEL5.level,
        DubbingCourseLevel.LEVEL6.level,
        DubbingCourseLevel.LEVEL7.level,
        DubbingCourseLevel.LEVEL8.level -> "高级"
        else -> ""
    }


/**
 * From 10000 up, the value is truncated to tenths with a w suffix: 12345 and 12999 both give 1.2w,
 * while an exact 30000 gives 3w.
 */
fun formatWanCount(count: Int): String {
    return if (count < 10000) {
        count.toString()
    } else {
        if (count % 10000 != 0) "${count / 1000 / 10.0f}w" else "${count / 10000}w"
    }
}

fun formatCompactCount(count: Int): String {
    return when {
        count < 1000 -> count.toString()
        // Same scheme one step lower: 1234 becomes 1.2k and 3000 becomes 3k.
        count < 10000 -> if (count % 1000 != 0) "${count / 100 / 10.0f}k" else "${count / 1000}k"
        else -> if (count % 10000 != 0) "${count / 1000 / 10.0f}w" else "${count / 10000}w"
    }
}


/**
 * Takes Unix seconds. Zero or negative input, or a caught exception, gives an empty string. A
 * future timestamp gives a negative interval, which lands in the first branch.
 */
fun getTimeIntervalString(timestampSeconds: Long, context: Context): String {
    if (timestampSeconds <= 0) {
        return ""
    }
    var intervalStr = ""
    try {
        val interTime = DateTimeHelper.currentTimeSeconds() - timestampSeconds

        intervalStr = when {
            interTime <= 60 * 60 -> {
                // 一小时之内
                context.getString(R.string.dubbing_publish_just_now)
            }
            // Hours are truncated: 7300 seconds passes 2.
            interTime < 60 * 60 * 24 -> {
                // 24小时之内
                context.getString(R.string.dubbing_publish_hour, interTime / (60 * 60))
            }
            else -> {
                // date格式显示
                formatPublishDate(timestampSeconds * 1000) + "发布"
            }
        }
    } catch (e: Exception) {
        DubbingLogger.debug("IntExt", "error getTimeIntervalString: $e")
    }

    return intervalStr
}

fun formatPublishDate(timeMillis: Long): String {

    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    val currentDateStr = sdf.format(System.currentTimeMillis())
    var inputDateStr = sdf.format(timeMillis)

    // Guards the fixed substring offsets below, which assume a four-digit year.
    if (currentDateStr.length != 10 || inputDateStr.length != 10) return ""

    if (currentDateStr.substring(0, 4) == inputDateStr.substring(0, 4)) {
        // 同一年，取出月/日
        inputDateStr = inputDateStr.substring(5, 10)
    }

    return inputDateStr
}

/**
 * Only seconds are zero-padded, so 125 gives 2:05 and 3725 gives 1:2:05.
 */
fun formatDuration(totalSeconds: Int): String {
    val hours = totalSeconds / (60 * 60)
    val minutes = (totalSeconds - hours * 60 * 60) / 60
    val seconds = (totalSeconds - hours * 60 * 60 - minutes * 60)
    val secondsStr =
        if (seconds.toString().length == 1) "0$seconds"
        else seconds.toString()

    return if (hours == 0) {
        "$minutes:$secondsStr"
    } else "$hours:$minutes:$secondsStr"
}
