/*
 * Shows the summary of a study plan from a StudyPlanReport kept in the fragment arguments, and
 * lets the user ask for the next plan. onViewCreated reads the report back, sets the page context
 * with the learned lessons, learned days and bale id, then calls bindReport. bindReport picks the
 * badge and state text from isPlanCompleted, fills the title and past-days line, and shows one
 * card per known report type. The next-plan button only sets BalePlanEvent on the PlanViewModel
 * shared at activity scope.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.mode.plan.PlanViewModel
import com.liulishuo.overlord.learning.home.model.StudyPlanReport
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PlanReportFragment : BaseFragment(R.layout.learning_fragment_plan_report) {

    companion object Factory {

        /**
         * The key must match the one read in onViewCreated.
         */
        fun newInstance(data: StudyPlanReport): PlanReportFragment {
            return PlanReportFragment().apply {
                this.arguments = Bundle().apply {
                    this.putParcelable("extra.plan_report", data)
                }
            }
        }
    }

    /**
     * Shared with other fragments of the same host activity. It is first resolved inside the
     * button click, when the fragment is attached.
     */
    private val viewModel: PlanViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(PlanViewModel::class.java)

    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page context needs values from the report, so it is set only when a report is
        // present. With no report, neither the context nor any view is set.
        arguments?.getParcelable<StudyPlanReport>("extra.plan_report")?.let {
            initUmsContext(
                "learning",
                "study_plan_report",
                "learned_lessons" to "${it.learnedLessons}",
                "learned_days" to "${it.learnedDays}",
                "bale_id" to it.baleId
            )
            bindReport(it)
        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun bindReport(it: StudyPlanReport) {

        // Completed plans get badge1 and the finished text; all others get badge2 and the
        // not-finished text. Both branches set the same two views.
        if (it.isPlanCompleted) {
            requireView().findViewById<ImageView>(R.id.imgBadge)
                .setImageResource(R.drawable.learning_img_plan_badge1)
            requireView().findViewById<TextView>(R.id.tvPlanFinishedState)
                .setText(R.string.learning_plan_report_state_finished)
        } else {
            requireView().findViewById<ImageView>(R.id.imgBadge)
                .setImageResource(R.drawable.learning_img_plan_badge2)
            requireView().findViewById<TextView>(R.id.tvPlanFinishedState)
                .setText(R.string.learning_plan_report_state_not_finish)
        }

        // The resource receives three arguments in the order title, start time, end time.
        requireView().findViewById<TextView>(R.id.tvReportTitle).text = getString(
            R.string.learning_plan_report_title,
            it.title, it.startTime, it.endTime
        )

        // The past-days line appears only if at least one lesson was learned; with learnedLessons
        // 0 it is hidden whatever the plan state. A completed plan shows learnedDays, otherwise
        // expiredDays is shown, each through its own string.
        if (it.learnedLessons > 0) {
            requireView().findViewById<TextView>(R.id.tvPastDays).makeVisible()
            requireView().findViewById<TextView>(R.id.tvPastDays).text =
                if (it.isPlanCompleted) {
                    getString(R.string.learning_plan_report_the_past_days1, it.learnedDays)
                } else {
                    getString(R.string.learning_plan_report_the_past_days2, it.expiredDays)
                }
        } else {
            requireView().findViewById<TextView>(R.id.tvPastDays).makeGone()
        }

        // Each report is matched by comparing its type with a ReportType entry's value, and a type
        // matching none is skipped. Containers are only ever made visible here, never hidden, so a
        // missing type leaves its card in the layout's default state. If two reports share a type,
        // the later one overwrites the earlier one's text and image.
        it.reports.forEach { report ->
            when (report.type) {
                StudyPlanReport.Report.ReportType.LESSON_REPORT.value -> {
                    requireView().findViewById<LinearLayout>(R.id.llFinishedLessonsContainer)
                        .makeVisible()
                    requireView().findViewById<TextView>(R.id.tvFinishedLessons).text =
                        report.title
                    requireView().findViewById<ImageView>(R.id.imgFinishedLessons)
                        .loadImgFromNetWork(report.coverUrl)
                }
                // For this type the title fills the insist-days text and the subtitle fills the
                // exceed-participants text.
                StudyPlanReport.Report.ReportType.SECTION_REPORT.value -> {
                    requireView().findViewById<LinearLayout>(R.id.llInsistDaysContainer).makeVisible()
                    requireView().findViewById<TextView>(R.id.tvInsistDays).text = report.title
                    requireView().findViewById<TextView>(R.id.tvExceedParticipants).text =
                        report.subtitle
                    requireView().findViewById<ImageView>(R.id.imgInsistDays)
                        .loadImgFromNetWork(report.coverUrl)

                }
                StudyPlanReport.Report.ReportType.SCORE_REPORT.value -> {
                    requireView().findViewById<LinearLayout>(R.id.llAvgScoreContainer).makeVisible()
                    requireView().findViewById<TextView>(R.id.tvAvgScore).text = report.title
                    requireView().findViewById<TextView>(R.id.tvScoreDesc).text = report.subtitle
                    requireView().findViewById<ImageView>(R.id.imgAvgScore)
                        .loadImgFromNetWork(report.coverUrl)
                }
            }
        }

        // This text is fixed and does not depend on the report.
        requireView().findViewById<TextView>(R.id.tvNextDesc)
            .setText(R.string.learning_plan_report_next_desc)
        requireView().findViewById<TextView>(R.id.btnGenNextPlan).setOnClickListener {
            doUmsAction("click_gen_next_plan")
            // The fragment does nothing else on click. Moving to the next plan is left to whatever
            // observes switchEvent.
            viewModel.switchEvent.value = PlanViewModel.SwitchEvent.BalePlanEvent
            BehaviorTracker.trackClick(it)
        }
    }
}
