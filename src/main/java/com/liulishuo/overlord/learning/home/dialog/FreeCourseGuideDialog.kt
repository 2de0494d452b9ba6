/*
 * Shows a one-time highlight guide for the free course, gated by a LearningNetworkGuard flag. The
 * launcher formats an HTML message and configures a GuideDialog with the anchor's screen rect, an
 * 8dp margin and a click callback. Dismissing the guide sets the flag and asks the parent
 * CourseFragment to show the bot guide, chaining the next step. onCreateView adds the same Thanos
 * view-created hook as the elite guide.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.core.AppContext
import com.liulishuo.lingodarwin.center.dialog.DialogBuilder
import com.liulishuo.lingodarwin.center.dialog.GuideDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.LearningResource.StringRes2
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.learning.home.mode.course.CourseFragment
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class FreeCourseGuideDialog : GuideDialog() {

    override fun getPriority(): Int {
        // How this value ranks against other guides, such as the elite guide's 13, is decided by
        // GuideDialog.
        return 11
    }

    override fun isFullScreen(): Boolean {
        // Full screen only until the free guide has been marked as dismissed.
        return FreeCourseGuideLauncher.canShow()
    }

    companion object FreeCourseGuideLauncher {
        fun canShow():Boolean {
            return !LearningNetworkGuard.hasShownFreeGuide()
        }

        fun show(manager: FragmentManager?, anchor: View, onHighlightRectClick: () -> Unit) {
            // Does nothing once the guide has been dismissed, or when no FragmentManager is given.
            if (canShow() && manager != null) {
                val dialog = FreeCourseGuideDialog()
                // The string is parsed as HTML and passed as a styled message, unlike the elite
                // guide, which passes a plain string resource.
                val message = AppContext.getString(StringRes2.learning_free_course_guide_msg)
                dialog.setConfig(DialogBuilder.Builder()
                    .anchorRect(anchor.getRectInScreen())
                    .message(HtmlUtils.fromHtml(message))
                    .margin(DensityUtil.dpToPx(8))
                    .onRectClick(onHighlightRectClick))
                dialog.show(manager, "FreeCourseGuideDialog")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LearningLogger.debug("FreeCourseGuideDialog", "showFreeCourseGuideDialogIfNeed")
        val result = super.onCreateView(inflater, container,savedInstanceState)
        // When Thanos is enabled for this fragment, the view returned by notifyViewCreated
        // replaces the one from super.
        return if (ThanosSwitch.isEnabledFor(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.getPageId(),
                thanos_random_page_id_fragment_sakurajiang,
                result
            )
        } else result
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Set on any dismissal. The bot guide follows only when the parent fragment is a
        // CourseFragment.
        LearningNetworkGuard.markFreeGuideDismissed()
        (parentFragment as? CourseFragment)?.showBotGuideDialog()
    }
}
