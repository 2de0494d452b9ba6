/*
 * Shows a study plan's introduction from a StudyPlanGuide kept in the fragment arguments, and lets
 * the user start a plan. newInstance stores the guide and onViewCreated reads it back for
 * bindGuide. bindGuide fills the counts, up to four avatars, the rules list, the start button and
 * the scroll listener. Only an OK result from SelectPlanCourseActivity is passed on, by setting
 * switchEvent on the PlanViewModel shared at activity scope.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.LearningHomeFragment
import com.liulishuo.overlord.learning.home.mode.plan.PlanViewModel
import com.liulishuo.overlord.learning.home.mode.plan.change.SelectPlanCourseActivity
import com.liulishuo.overlord.learning.home.model.StudyPlanGuide
import com.liulishuo.overlord.learning.home.widget.LearningPinnedSwitcher
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

class PlanGuideFragment : BaseFragment(R.layout.learning_fragment_plan_guide) {

    companion object Factory {

        /**
         * The key written here must match the one read in onViewCreated. Fragment arguments are
         * restored when the system recreates the fragment, so the guide survives that.
         */
        fun newInstance(data: StudyPlanGuide): PlanGuideFragment {
            return PlanGuideFragment().apply {
                this.arguments = Bundle().apply {
                    this.putParcelable("extra.plan_guide", data)
                }
            }
        }
    }

    /**
     * Scoped to the host activity, so fragments of that activity get the same instance. The lookup
     * is lazy because requireActivity throws before the fragment is attached.
     */
    private val viewModel: PlanViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(PlanViewModel::class.java)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the arguments are read, so it happens even when no guide is present.
        initUmsContext("learning", "study_plan_guide")
        // If the arguments or the parcel are missing, nothing is bound and the views keep their
        // layout defaults.
        arguments?.getParcelable<StudyPlanGuide>("extra.plan_guide")?.let {
            bindGuide(it)
        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun bindGuide(guide: StudyPlanGuide) {
        requireView().findViewById<TextView>(R.id.tvDescSections).text = "${guide.sectionCount}"
        requireView().findViewById<TextView>(R.id.tvDescLessons).text = "${guide.lessonPerSection}"
        requireView().findViewById<TextView>(R.id.tvDescExpiredDays).text = "${guide.expiredDays}"
        // Unlike the plain number templates above, this line goes through a string resource and
        // HTML parsing, so the resource can carry markup.
        requireView().findViewById<TextView>(R.id.tvDescParticipants).text =
            HtmlCompatUtils.fromHtml(getString(R.string.learning_plan_guide_participants, guide.participantsNum))

        val avatars = listOf<RoundImageView>(
            requireView().findViewById(R.id.avatar1),
            requireView().findViewById(R.id.avatar2),
            requireView().findViewById(R.id.avatar3),
            requireView().findViewById(R.id.avatar4)
        )
        // Slots are matched to URLs by position. With 2 URLs, avatar1 and avatar2 load images and
        // avatar3 and avatar4 are hidden. URLs past the fourth are never shown.
        avatars.forEachIndexed { index, avatar ->
            guide.avatars.getOrNull(index)?.let {
                avatar.makeVisible()
                avatar.loadImgFromNetWork(it)
            } ?: run {
                avatar.makeGone()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.tvDescRulesContainer).adapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.learning_view_plan_welcome_rules,
                guide.rules
            ) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setText(R.id.text, item)
                }
            }

        requireView().findViewById<TextView>(R.id.btnGeneratePlan).setOnClickListener {
            doUmsAction("click_start_plan")
            // The result arrives later through the subscription. The returned disposable is not
            // kept, which is what the CheckResult suppression covers.
            SelectPlanCourseActivity.launchForResult(
                requireActivity(),
                SelectPlanCourseActivity.ChangePlanType.INITIALIZATION
            )
                .subscribe(io.reactivex.functions.Consumer {
                    // A canceled result is only logged, and result codes other than OK and
                    // CANCELED are ignored.
                    when (it.resultCode) {
                        Activity.RESULT_CANCELED -> LearningLogger.d("PlanGuideFragment", "result canceled")
                        Activity.RESULT_OK -> viewModel.switchEvent.value =
                            PlanViewModel.SwitchEvent.GeneratingEvent
                    }
                })
            BehaviorTracker.trackClick(it)
        }

        // The pinned switcher turns white once the content is scrolled past 94dp
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            (parentFragment?.parentFragment as? LearningHomeFragment)?.setSwitcherStyle(
                if (scrollY > 94.dp) LearningPinnedSwitcher.SwitcherStyle.White else LearningPinnedSwitcher.SwitcherStyle.Transparent
            )
        }
    }
}
