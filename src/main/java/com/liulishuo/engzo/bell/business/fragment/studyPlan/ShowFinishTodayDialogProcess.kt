/*
 * Shows a day-complete dialog at most once per calendar day, and only when every lesson in the
 * displayed plan is learned. After that it chains into medal sharing and an optional one-time
 * share tip. onStart counts the learned lessons, and the process posts a finish event at once if
 * the dialog is skipped or the fragment is detached. Dismissing the dialog opens the share web
 * view and sets shareTipPending, which mayShowShareTip later consumes. On that sharing path the
 * shown code posts the finish event only from mayShowShareTip, so that method has to be called for
 * the process to end.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.dialog.ShareSuccessDialog
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.util.MedalShareHelper
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData
import com.liulishuo.engzo.bell.business.widget.TaskCompleteDialog
import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.util.DateUtils

class ShowFinishTodayDialogProcess(
    private val fragment: StudyPlanFragment,
    private val studyPlanData: StudyPlanData
) : BaseProcess() {

    private val baseId = "ShowFinishTodayDialogProcessor_${System.currentTimeMillis()}"

    override val id: String = baseId

    override fun onResume() {
       // NA
    }

    override fun onPause() {
        // NA
    }

    override fun onStart() {
        // displayData must be set before start, or the !! throws.
        val studyPlan = studyPlanData.displayData!!

        val lessons = studyPlan.lessons

        // For example, 3 of 3 lessons learned passes (3, 3) and may show the dialog, while 2 of 3
        // passes (2, 3) and skips it.
        showFinishTodayTaskDialog(lessons.count { it.hasLearned }, lessons.size)
    }

    override fun onFinish() {
        // NA
    }

    private fun showFinishTodayTaskDialog(completeCount: Int, allCount: Int) {
        // An empty lesson list gives 0 >= 0 and so counts as complete.
        val show = completeCount >= allCount && shouldShowFinishTodayDialog()

        BellStudyPlanTag.instance.debug("[showFinishTodayTaskDialog] $show")

        if (!show) {
            postFinishEvent()
            return
        }
        // The list is moved to its top and the entrance scroller is reset before anything is
        // shown.
        fragment.view!!.findViewById<RecyclerView>(R.id.studyPlanContentView)
            .scrollToPosition(0)
        fragment.entranceScroller.reset()
        val context = fragment.context
        val activity = fragment.activity
        // A detached fragment or finishing activity cannot host the dialog, so the process ends
        // instead.
        if (context != null && activity != null && !activity.isFinishing) {
            // Posting defers the dialog and goal-view changes to a later turn of the main thread,
            // after the scroll requested above.
            fragment.view!!.findViewById<RecyclerView>(R.id.studyPlanContentView).post {
                TaskCompleteDialog(context)
                    .apply {
                        onDismiss = {
                            showLaunchSharing()
                        }
                    }
                    .show()
                // The goal view is loaded with a looping medal swing animation at frame 0 and
                // hidden; showLaunchSharing makes it visible again.
                fragment.getBellGoalView()?.let {
                    it.cancelAnimation()
                    it.setAnimation("anim/bell_medal_swing.json")
                    it.repeatCount = ValueAnimator.INFINITE
                    it.progress = 0f
                    it.visibility = View.INVISIBLE
                }
                // shouldShowFinishTodayDialog reads this time, which limits the dialog to once per
                // day.
                BellPreferences.putLong("last_shown_finish_today_task_dialog", System.currentTimeMillis())
            }
        } else {

            BellStudyPlanTag.instance.warn("try to show FinishTodayTaskDialog after detached")

            postFinishEvent()
        }
    }

    private fun shouldShowFinishTodayDialog(): Boolean {
        // A dialog already shown earlier today makes this false; one shown on any other day makes
        // it true.
        return !DateUtils.isSameDay(BellPreferences.getLong("last_shown_finish_today_task_dialog"), System.currentTimeMillis())
    }

    /**
     * Set after the share web view opens and cleared by mayShowShareTip, so the tip logic runs at
     * most once per sharing.
     */
    private var shareTipPending: Boolean = false

    private fun showLaunchSharing() {
        val context = fragment.context
        val activity = fragment.activity
        if (context != null && activity != null && !activity.isFinishing) {

            fragment.getBellGoalView()?.let {

                it.visibility = View.VISIBLE
            }
            MedalShareHelper.openWebView(
                context,
                false,
                fragment.bellCommViewModel.shareSuccessToday()
            )

            // No finish is posted here; mayShowShareTip continues the flow.
            shareTipPending = true

        } else {

            BellStudyPlanTag.instance.warn("try to show launch sharing after detached")

            postFinishEvent()
        }
    }

    fun mayShowShareTip() {
        // Does nothing once the process has finished or when no sharing is pending, so any call
        // after the first consuming one returns at once.
        val should = !finished && shareTipPending

        BellStudyPlanTag.instance.debug("[mayShowShareTip] show: $should")

        if (!should) {
            return
        }

        shareTipPending = false
        // The tip appears only when the plan's tip flag is on and the stored shown-tip flag is
        // false; otherwise the process finishes here.
        if (studyPlanData.showTipAb && !BellPreferences.getBoolean("key_has_shown_share_tip", false)) {
            fragment.view!!.findViewById<RecyclerView>(R.id.studyPlanContentView)?.scrollToPosition(0)
            fragment.entranceScroller.reset()

            fragment.view!!.findViewById<RecyclerView>(R.id.studyPlanContentView)?.post {
                val shareCtx = fragment.context

                val anchor = fragment.getBellGoalView()

                // The fragment may have detached, or the goal view gone, by the time this posted
                // block runs, so the process finishes instead.
                if (shareCtx == null || anchor == null) {
                    postFinishEvent()
                    return@post
                }

                ShareSuccessDialog(shareCtx, fragment.bellCommViewModel.shareSuccessToday()).apply {
                    init(anchor)
                    // Dismissing the tip is what ends the process on this path.
                    setDismissCallback {
                        postFinishEvent()
                    }
                }.show()
            }
        } else {
            postFinishEvent()
        }
    }
}
