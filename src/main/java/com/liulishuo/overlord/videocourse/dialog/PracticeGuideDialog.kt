/*
 * Shows a one-time guide overlay that highlights an anchor view and explains practice. show builds
 * the dialog only while the stored flag says the guide is unseen and a FragmentManager is present.
 * It configures the highlight from the anchor's screen rect with a 26dp radius. Any dismissal
 * records the flag in VideoCoursePrefs, after which shouldShowGuide and canShow return false.
 */
package com.liulishuo.overlord.videocourse.dialog

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.dialog.ConfigGuideDialog
import com.liulishuo.lingodarwin.center.dialog.GuideConfig
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.videocourse.R
import com.liulishuo.overlord.videocourse.util.VideoCoursePrefs

class PracticeGuideDialog : ConfigGuideDialog() {
    companion object {
        fun shouldShowGuide(): Boolean {
            return !VideoCoursePrefs.isBannerGuideShown()
        }

        fun show(manager: FragmentManager?, anchor: View, onHighlightRectClick: () -> Unit) {
            // A null manager skips the guide without recording it as shown, so a later call can
            // still display it.
            if (PracticeGuideDialog.shouldShowGuide() && manager != null) {
                val dialog = PracticeGuideDialog()
                dialog.setConfig(
                    GuideConfig.Builder()
                        .highlightRect(anchor.getRectInScreen())
                        .text(R.string.video_course_practice_guide)
                        .highlightRadius(26.dp2px().toFloat())
                        .onHighlightRectClick(onHighlightRectClick)
                )
                dialog.show(manager, "VideoCoursePracticeGuideDialog")
            }
        }
    }

    override fun canShow(): Boolean {
        return shouldShowGuide()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        VideoCoursePrefs.markBannerGuideShown()
    }

    /**
     * This fixed value of 25 goes to the base guide dialog, which decides how priorities are
     * compared.
     */
    override fun getPriority(): Int {
        return 25
    }
}
