/*
 * Handles a click on one language option: unless audio is playing, it stores this option's index
 * on the activity, unchecks the group and checks only this view, then reports the choice.
 */
package com.liulishuo.overlord.course.activity

import android.view.View
import android.widget.CheckedTextView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class LanguageOptionListener(
    private val index: Int,
    private val checkedView: CheckedTextView,
    private val activity: PracticeSettingsActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!activity.audioPlaying) {
            activity.languageIndex = index
            activity.clearChecked(activity.switchLanguageGroup!!)
            checkedView.isChecked = true
            // Reported value: sentence mode 1 -> 0, 2 -> 1, otherwise 2
            val langSet = when (PracticeSettingsActivity.sentenceModes[activity.languageIndex]) {
                1 -> 0
                2 -> 1
                else -> 2
            }
            activity.doUmsAction("click_change_lang", "lang_set" to langSet.toString())
        }
        // Click tracking runs on every click, including clicks ignored while audio plays.
        BehaviorTracker.trackViewClick(view)
    }
}
