/*
 * Closing screen of a video course lesson: once its view exists it marks the plan's target lesson
 * finished and reports it through LearningApi. It then fills the next-lesson button, progress text
 * and node bar from the shared PlanMeta. The button opens VideoCourseDetailActivity for the next
 * lesson, or just closes the host with RESULT_OK when the plan is done, and the host is told the
 * page was shown.
 */
package com.liulishuo.overlord.videocourse.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.widget.NodeProgressBar
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.videocourse.R
import com.liulishuo.overlord.videocourse.activity.VideoCourseDetailActivity
import com.liulishuo.overlord.videocourse.activity.VideoCoursePracticeActivity
import com.liulishuo.overlord.videocourse.model.PlanMeta
import com.liulishuo.plugin.ServiceLocator

class VideoCourseFinishFragment : VideoCourseFragment(R.layout.fragment_video_course_finish) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads planMeta from the activity-scoped view model, so it sees the same plan the earlier
        // pages worked on.
        bindFinishViews(viewModel.planMeta)
        getBaseActivity()?.doUmsAction("show_result")
    }

    private fun bindFinishViews(planMeta: PlanMeta) {
        // Runs before the context check, so the lesson is marked and reported even when the
        // fragment is detached.
        markLessonFinished(planMeta)
        val context = context ?: return
        if (planMeta.isAllFinished) {
            view!!.findViewById<TextView>(R.id.planNextLesson)?.setText(R.string.video_course_video_finish)
        } else {
            view!!.findViewById<TextView>(R.id.planNextLesson)?.setText(R.string.video_course_video_next)
        }
        val string = context.resources.getString(
            R.string.video_course_today_progress,
            planMeta.finishedCount,
            planMeta.lessonCount
        )
        view!!.findViewById<TextView>(R.id.planProgressText)?.text = HtmlUtils.fromHtml(string)
        view!!.findViewById<TextView>(R.id.planNextLesson)?.setOnClickListener {
            getBaseActivity()?.doUmsAction("click_next_video")
            // Advancing the index before start hands the detail screen the next lesson; in both
            // branches the host finishes with RESULT_OK.
            if (!planMeta.isAllFinished) {
                planMeta.updateTargetIndex()
                VideoCourseDetailActivity.start(context, planMeta)
            }
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        view!!.findViewById<NodeProgressBar>(R.id.planProgress)?.setTotalNodeNum(planMeta.lessonCount)
        // With finishedCount 3 the bar shows 3 nodes when the target lesson is finished, otherwise
        // 2.
        if (planMeta.isTargetFinished) {
            view!!.findViewById<NodeProgressBar>(R.id.planProgress)?.setProgress(planMeta.finishedCount)
        } else {
            view!!.findViewById<NodeProgressBar>(R.id.planProgress)?.setProgress(planMeta.finishedCount - 1)
        }
        (activity as? VideoCoursePracticeActivity)?.onFinishPageShown()
    }

    private fun markLessonFinished(planMeta: PlanMeta) {
        val lessonTripleModel = planMeta.targetLesson
        if (lessonTripleModel != null) {
            // Skipped entirely when the plan has no target lesson.
            ServiceLocator.getService(LearningApi::class.java).trackCourseEvent(planMeta.planId, planMeta.lessonId)
            lessonTripleModel.finished = true
        }
    }
}
