/*
 * Sends click_cd_option events when an option fills a blank and when that fill is undone. Both
 * events carry the same keys: the option as "[text,index]", the answer result, the activity's
 * countdown seconds and the remaining lives.
 */
package com.liulishuo.overlord.corecourse.util

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment
import com.liulishuo.lingodarwin.exercise.fill.widget.FillWordView
import com.liulishuo.overlord.corecourse.mgr.CardCounter
import java.util.Locale

class UmsReporter(
    private val action: UmsActionHost,
    private val fragment: BaseCourseFragment,
    private val activity: CCLessonActivity
) {
    fun trackOptionFillin(optionView: FillWordView, index: Int, reacted: Boolean, success: Boolean) {
        // Formats text and index with the default locale, e.g. "[apple,2]".
        val trackedInputsNow = String.format(Locale.getDefault(), "[%s,%d]", optionView.text, index)
        // Empty when the answer was not checked, otherwise the string true or false.
        val reactValue = if (reacted) {
            if (success) {
                "true"
            } else {
                "false"
            }
        } else {
            ""
        }
        // life_left is empty when fragment.isPt or fragment.isPresent is true, otherwise it is the
        // CardCounter count. cd_option_undo is always empty for a fill-in.
        action.doUmsAction(
            "click_cd_option",
            "cd_option_fillin" to trackedInputsNow,
            "answer_correct" to reactValue,
            "timer_left" to activity.countDownSeconds.toString(),
            "life_left" to if (fragment.isPt || fragment.isPresent) "" else "${CardCounter.getInstance().count}",
            "cd_option_undo" to ""
        )
    }

    fun trackOptionUndo(optionView: FillWordView, index: Int) {
        val headerPairs = arrayOf(
            "cd_option_fillin" to "",
            "answer_correct" to "",
            "timer_left" to activity.countDownSeconds.toString(),
            "life_left" to if (fragment.isPt || fragment.isPresent) "" else "${CardCounter.getInstance().count}"
        )
        val undoContent = String.format(Locale.getDefault(), "[%s,%d]", optionView.text.toString(), index)
        // The shared pairs are spread in before the undo pair, so a fill-in and an undo send their
        // keys in the same order.
        action.doUmsAction(
            "click_cd_option", *headerPairs,
            "cd_option_undo" to undoContent
        )
    }
}
