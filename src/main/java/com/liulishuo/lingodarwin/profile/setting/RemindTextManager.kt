/*
 * Builds the study-reminder text from the locally stored UserStudyTime. getRemindText uses
 * daysBetween to count calendar days since the last recorded study, and counts that study's
 * seconds only when it happened today. It then returns null, a countdown of the minutes left, or a
 * string resource formatted with the day count.
 */
package com.liulishuo.lingodarwin.profile.setting

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.profile.R
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Random
import kotlin.math.ceil
import kotlin.math.floor

/**
 * 根据本地记录的学习时长生成学习提醒文案
 * */
@Suppress("MagicNumber")
object RemindTextManager {

    /**
     * Today's study target in seconds: 1800 (30 minutes), or 120 in debug builds. It is fixed
     * once, when the object initializes.
     */
    private val remindIntervalSeconds = if (AppConfig.isDebug()) 2 * 60 else 30 * 60

    /**
     * Pool used on day 1 after the last study and every remindIntervalDays after that, so days 1,
     * 8 and 15 with the release interval of 7.
     */
    private val firstTextPool = listOf(
        R.string.remind_text_3,
        R.string.remind_text_4,
        R.string.remind_text_5,
        R.string.remind_text_6
    )

    /**
     * Fallback pool for all other day counts. Users with no stored study data also get it, with 0
     * as the argument.
     */
    private val secondTextPool = listOf(
        R.string.remind_text_7,
        R.string.remind_text_8,
        R.string.remind_text_9,
        R.string.remind_text_10,
        R.string.remind_text_11,
        R.string.remind_text_12,
        R.string.remind_text_13,
        R.string.remind_text_14,
        R.string.remind_text_15,
        R.string.remind_text_16,
        R.string.remind_text_17,
        R.string.remind_text_18,
        R.string.remind_text_19
    )

    fun getRemindText(): String? {
        // 显示提醒的间隔天数
        val remindIntervalDays = if (AppConfig.isDebug()) 3 else 7

        val userStudyTime = UserStudyTimeStore().getUserStudyTime()
        if (userStudyTime != null) {
            val usedDay = daysBetween(userStudyTime.studyTimeMillis)
            // An older record counts as zero seconds studied today.
            val usedTimeSecond = if (usedDay == 0) {
                userStudyTime.studySecond
            } else 0
            return when {
                // 不显示提醒
                usedTimeSecond >= remindIntervalSeconds -> null
                // 今天已学习但未达到时长
                usedTimeSecond > 0 -> formatRemindText(
                    R.string.remind_text_1,
                    (if (usedTimeSecond < 60) {
                        // Under a minute studied rounds the remainder down, otherwise up. 30 s
                        // gives floor(1770/60.0)=29 and 90 s gives ceil(1710/60.0)=29.
                        floor((remindIntervalSeconds - usedTimeSecond) / 60.0)
                    } else {
                        ceil((remindIntervalSeconds - usedTimeSecond) / 60.0)
                    }).toInt()
                )
                // 上次学习距今2天
                usedDay == 2 -> resolveRemindString(R.string.remind_text_2)
                // 展现型态一
                usedDay > 0 && (usedDay - 1) % remindIntervalDays == 0 -> {
                    val index = Random().nextInt(firstTextPool.size)
                    formatRemindText(firstTextPool[index], usedDay)
                }
                else -> {
                    // Reached for zero seconds studied today (usedDay 0) and for gaps such as 3–7
                    // or 9–14 days with the release interval. A negative usedDay from a future
                    // timestamp also lands here.
                    val index = Random().nextInt(secondTextPool.size)
                    formatRemindText(secondTextPool[index], usedDay)
                }
            }
        } else { // 本地没有学习数据，展示通用文案
            val index = Random().nextInt(secondTextPool.size)
            return formatRemindText(secondTextPool[index], 0)
        }
    }

    private fun formatRemindText(@StringRes textId: Int, args: Int): String {
        return DWApplicationContext.getApp().getString(textId, args)
    }

    private fun resolveRemindString(@StringRes textId: Int): String {
        return DWApplicationContext.getApp().getString(textId)
    }

    /**
     * 两个时间相差天数
     * @param startTime
     * @param endTime
     * @return 距离天数
     */
    @Suppress("InconsistentOverload")
    @VisibleForTesting
    fun daysBetween(startTime: Long, endTime: Long = System.currentTimeMillis()): Int {
        // Counts calendar-day boundaries in the default time zone, not 24-hour periods. It takes
        // the day-of-year difference, then adds the length of each year from the start's year up
        // to, but not including, the end's year.
        var result = 0
        val start = Date(startTime)
        val end = Date(endTime)
        var calendarStart: Calendar = GregorianCalendar()
        calendarStart.time = start
        var calendarEnd: Calendar = GregorianCalendar()
        calendarEnd.time = end
        val time1 = calendarStart.get(Calendar.DAY_OF_YEAR)
        val time2 = calendarEnd.get(Calendar.DAY_OF_YEAR)
        result = time2 - time1
        // 跨年时补上中间各年的天数
        val cursor = calendarStart.clone() as Calendar
        // Starting on day 365 of a 365-day year and ending on day 1 of the next gives 1 - 365 +
        // 365 = 1. An end in an earlier year skips the loop and yields a negative result.
        while (cursor.get(Calendar.YEAR) < calendarEnd.get(Calendar.YEAR)) {
            result += cursor.getActualMaximum(Calendar.DAY_OF_YEAR)
            cursor.add(Calendar.YEAR, 1)
        }
        return result
    }
}
