/*
 * Shows a one-time highlight guide over an elite course card. The launcher checks a
 * LearningNetworkGuard flag and picks the text from the course type and subscription status. It
 * then configures a GuideDialog with the anchor's screen rect, an 8dp margin and a click callback.
 * On dismiss the flag is set, so the guide is not shown again, and the parent CourseFragment is
 * asked to show the speaking course guide next. onCreateView adds a Thanos view-created
 * notification when the Thanos switch allows it.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.dialog.DialogBuilder
import com.liulishuo.lingodarwin.center.dialog.GuideDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.LearningResource.StringRes2
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.learning.home.mode.course.CourseFragment
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class EliteCourseGuideDialog: GuideDialog(){

    override fun getPriority(): Int {
        return 13
    }

    override fun isFullScreen(): Boolean {
        // Full screen only while the guide has not been marked as dismissed; after dismissal this
        // returns false.
        return EliteCourseGuideLauncher.canShow()
    }

    companion object EliteCourseGuideLauncher {

        fun canShow() : Boolean {
            return !LearningNetworkGuard.hasShownEliteGuide()
        }

        fun show(manager :FragmentManager?, anchor: View,
                 course: EliteCoursePage.EliteCourse,
                 onHighlightRectClick: () -> Unit) {
            // Nothing happens when the guide was already dismissed or when no FragmentManager is
            // given.
            if (canShow() && manager != null) {
                var strRes: Int =
                    StringRes2.learning_course_guide_trail
                // Branches are checked in order, and the first match wins. DarwinPT always gets
                // the trial text. Otherwise an ENABLE status gets the premium text. DISABLE, any
                // other status, or missing subscriptionInfo keeps the trial default.
                when {
                    LearningApi.EliteCourseType.DarwinPT.value == course.courseType -> {
                        strRes =
                            StringRes2.learning_course_guide_trail
                    }
                    course.subscriptionInfo?.subscriptionStatus == EliteCoursePage.EliteCourse.SubscriptionInfo.SubscriptionStatus.ENABLE.value -> {
                        strRes =
                            StringRes2.learning_course_guide_premium
                    }
                    course.subscriptionInfo?.subscriptionStatus == EliteCoursePage.EliteCourse.SubscriptionInfo.SubscriptionStatus.DISABLE.value -> {
                        strRes =
                            StringRes2.learning_course_guide_trail
                    }
                }

                val dialog = EliteCourseGuideDialog()
                // The anchor rect is measured now, in screen coordinates, so the anchor must
                // already be laid out.
                dialog.setConfig(DialogBuilder.Builder()
                    .anchorRect(anchor.getRectInScreen())
                    .text(strRes)
                    .margin(DensityUtil.dpToPx(8))
                    .onRectClick(onHighlightRectClick))

                dialog.show(manager, "EliteCourseGuideDialog")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LearningLogger.debug("EliteCourseGuideDialog", "showEliteCourseGuideDialogIfNeed")
        val result = super.onCreateView(inflater,container,savedInstanceState)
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
        // Marked on every dismissal, however the guide was closed. The next guide is chained only
        // when the parent fragment is a CourseFragment.
        LearningNetworkGuard.markEliteGuideDismissed()
        (parentFragment as? CourseFragment)?.showSpeakingCourseGuide()
    }
}
