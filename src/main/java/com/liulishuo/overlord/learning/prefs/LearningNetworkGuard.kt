/*
 * Keeps per-feature flags and counters for the learning home screen in the "home.learning" shared
 * preferences. The values are read and written through the base class's getters and putters, using
 * the application context. Most entries are one-way flags, false until a mark or enable call sets
 * them to true. Lesson counts are stored under keys built from a plan id and a plan day.
 */
package com.liulishuo.overlord.learning.prefs

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences
import com.liulishuo.lingodarwin.center.util.DateUtils

object LearningNetworkGuard : BaseSharedPreferences("home.learning") {
    private const val CHECKIN_DIALOG_TIMESTAMP = "key.dialog.checkin_timestamp"
    private const val FREE_COURSE_GUIDE_SHOWN = "key.dialog.free_course_guide"
    private const val ELITE_COURSE_GUIDE_SHOWN = "key.dialog.elite_course_guide"
    private const val BOT_GUIDE_SHOWN = "key.dialog.bot_guide"
    private const val PLAN_LEARNING_BTN_SHOWN = "key.dialog.plan_learning_btn"
    private const val KEY_TODAY_LEARN_LESSONS = "key.prefix.today_learn_lessons_"
    private const val KEY_ENABLE_COURSE_FLOATING_BTN = "key.enable.course_floating_btn"

    override fun isUserScoped(): Boolean = true

    /**
     * Reads the last stored timestamp, compares it with now using an offset of 0, and then always
     * stores now. The stored value starts at 0, so the first call compares against 0. A second
     * call on the same day compares against the timestamp saved by the first call, so it returns
     * true.
     */
    fun isCheckedInToday(): Boolean {
        val fromTimestamp = getLong(CHECKIN_DIALOG_TIMESTAMP, 0L)
        val targetTimestamp = System.currentTimeMillis()
        val result = DateUtils.isSameDayWithOffset(fromTimestamp, targetTimestamp, 0)
        // The overwrite happens on every call, so merely asking the question counts as a check-in.
        putLong(CHECKIN_DIALOG_TIMESTAMP, System.currentTimeMillis())
        return result
    }

    fun isFreeCourseGuideShown(): Boolean = getBoolean(FREE_COURSE_GUIDE_SHOWN, false)

    fun markFreeCourseGuideShown() {
        putBoolean(FREE_COURSE_GUIDE_SHOWN, true)
    }

    fun isEliteCourseGuideShown(): Boolean = getBoolean(ELITE_COURSE_GUIDE_SHOWN, false)

    fun markEliteCourseGuideShown() {
        putBoolean(ELITE_COURSE_GUIDE_SHOWN, true)
    }

    fun isBotGuideShown(): Boolean = getBoolean(BOT_GUIDE_SHOWN, false)

    fun markBotGuideShown() {
        putBoolean(BOT_GUIDE_SHOWN, true)
    }

    fun enableCourseFloatingBtn() {
        putBoolean(KEY_ENABLE_COURSE_FLOATING_BTN, true)
    }

    fun isCourseFloatingBtnEnabled(): Boolean = getBoolean(KEY_ENABLE_COURSE_FLOATING_BTN, false)

    fun isPlanLearningBtnShown(): Boolean = getBoolean(PLAN_LEARNING_BTN_SHOWN, false)

    fun markPlanLearningBtnShown() {
        putBoolean(PLAN_LEARNING_BTN_SHOWN, true)
    }

    /**
     * The key joins the prefix, the plan id, an underscore and the day. For example, plan id "p1"
     * and day 3 give "key.prefix.today_learn_lessons_p1_3". Each plan and day pair therefore keeps
     * its own count.
     */
    fun saveTodayLearnedLessons(planId: String, planDay: Int, lessons: Int) {
        putInt("${KEY_TODAY_LEARN_LESSONS}${planId}_$planDay", lessons)
    }

    /**
     * Returns 0 when no count has been saved for that plan and day.
     */
    fun getTodayLearnedLessons(planId: String, planDay: Int): Int {
        return getInt("${KEY_TODAY_LEARN_LESSONS}${planId}_$planDay", 0)
    }

    /**
     * The application context is used, so the preferences can be reached without an activity.
     */
    override fun getContext(): Context = DWApplicationContext.getApp()

}
