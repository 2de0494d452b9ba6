/*
 * Shows the plan-learning button guide once: a highlight over an anchor view with a message string
 * and a 26-unit corner radius. showPlanGuide checks a stored "shown" flag and a non-null
 * FragmentManager before showing it. On any dismissal the flag is set, so canShowPlanGuide and
 * canShow return false afterwards. The grandparent fragment is then asked to refresh its pinned
 * switcher if it is a PlanFragment. The priority of 17 is passed to the base class.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager

import com.liulishuo.lingodarwin.center.dialog.HighlightGuideDialog
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.learning.home.mode.plan.PlanFragment

class LearningGuideDialogs : HighlightGuideDialog() {

    companion object {

        fun canShowPlanGuide(): Boolean {
            return !LearningNetworkGuard.isPlanLearningBtnShown()
        }

        fun showPlanGuide(
            manager: FragmentManager?,
            anchor: View,
            onHighlightRectClick: () -> Unit
        ) {
            // If the flag is already set or the manager is null, no dialog is created and
            // onHighlightRectClick is never called.
            if (canShowPlanGuide() && manager != null) {
                // Only a tap on the highlighted rect is wired to a callback; unlike the bot guide,
                // no start or dim-click action is set.
                val dialog = LearningGuideDialogs().apply {
                    builder = HighlightGuideDialog.Builder()
                        .setHighlightRects(anchor.getRectInScreen())
                        .setMessageRes(R.string.learning_plan_guide_dialog_title)
                        .setRadius(26.toPx())
                        .setTapAction(onHighlightRectClick)
                }
                dialog.show(manager, "PlanLearningBtnGuideDialog")
            }
        }
    }

    override fun canShow(): Boolean {
        return canShowPlanGuide()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Marking on dismissal, not on show, means a guide that was shown but never dismissed can
        // still be offered again.
        LearningNetworkGuard.markPlanLearningBtnShown()
        (parentFragment?.parentFragment as? PlanFragment)?.refreshPinnedSwitcher()
    }

    override fun getPriority(): Int {
        return 17
    }

}
