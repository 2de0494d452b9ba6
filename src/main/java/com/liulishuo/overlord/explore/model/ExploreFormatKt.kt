/*
 * Turns raw numbers into display text for explore cards: a difficulty level into a label and
 * colour, a level into a localized number string through the dubbing navigator, and a count of
 * seconds into a clock string. Each function stands alone and reads only its arguments and app
 * resources.
 */
package com.liulishuo.overlord.explore.model

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.liulishuo.overlord.explore.R
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator
import com.liulishuo.plugin.ServiceLocator

/**
 * Level 0 gets an empty label in white, and 3 and 4 share the middle label. Any other value,
 * including negatives, falls through to advanced.
 */
fun difficultyTextAndColor(level: Int, context: Context): Pair<String, Int> {
    return when (level) {
        0 ->
            Pair("", ContextCompat.getColor(context, R.color.lls_white))
        1 -> Pair(
            context.getString(R.string.explore_difficulty_zero_based),
            ContextCompat.getColor(context, R.color.ol_ft_primary)
        )
        2 -> Pair(
            context.getString(R.string.explore_difficulty_primary),
            Color.parseColor("#FFBF00")
        )
        3, 4 -> Pair(
            context.getString(R.string.explore_difficulty_middle),
            ContextCompat.getColor(context, R.color.ol_font_static_orange)
        )
        else -> Pair(
            context.getString(R.string.explore_difficulty_advanced),
            ContextCompat.getColor(context, R.color.ol_fill_static_orange_dark)
        )
    }
}

fun formatExploreNumber(level: Int, context: Context): String {
    val string = context.getString(R.string.dubbing_explore_number)
    // The navigator is looked up on every call, and its level name fills the resource string's
    // format placeholder.
    return String.format(
        string, ServiceLocator.generate(DubbingCourseNavigator::class.java)
        .getLevelName(level)
    )
}

// 将秒数格式化为 [h:]mm:ss
fun formatDuration(seconds: Int): String {
    // For 3725 this gives hours 1, minutes 2 and secs 5, so "1:02:05". For 65 it gives "01:05",
    // with no hour part.
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val secs = seconds % 60
    return StringBuilder()
        .append(if (hours > 0) "$hours:" else "").apply {
            val minuteString = StringBuilder().apply {
                if (minutes < 10) {
                    append('0')
                }
            }.append(minutes).append(':').toString()
            append(minuteString)
        }.append(if (secs < 10) "0$secs" else "$secs")
        .toString()
}
