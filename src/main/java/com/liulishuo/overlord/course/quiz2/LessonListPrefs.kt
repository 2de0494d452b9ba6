/*
 * User-scoped shared preferences for the lesson list that record whether the start-button guide
 * tip has been shown.
 */
package com.liulishuo.overlord.course.quiz2

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

object LessonListPrefs : BaseSharedPreferences("course.lesson_list") {
    override fun getContext(): Context = DWApplicationContext.getApp()

    override fun isUserScoped(): Boolean = true

    // 检查“开始上课”按钮引导Tip是否出现过, 并标记其已出现
    fun checkAndMarkStartButtonGuide(): Boolean {
        // Returns false only on the first call for a user; every later call returns true.
        val shown = getBoolean("key.dialog.start_button_guide", false)
        putBoolean("key.dialog.start_button_guide", true)

        return shown
    }
}
