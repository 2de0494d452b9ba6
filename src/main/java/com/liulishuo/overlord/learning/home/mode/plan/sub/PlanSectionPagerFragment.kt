/*
 * Shows a study plan's sections as pages in a ViewPager2 with a synced tab strip, opens on a
 * computed section, and slides a study-button container in only when the visible page is the
 * plan's current section. The plan and a reload flag come from the arguments written by
 * newInstance, and each page is a PlanLessonsFragment for one section index. The activity-scoped
 * PlanViewModel is shared with other fragments of the same activity, and it supplies a bot
 * entrance that is refreshed on every resume. The destroyed flag stops deferred layout and page
 * callbacks from touching a view that is gone.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.ui.util.SimplePager2Adapter
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.lingodarwin.ui.util.scrollBottomIn
import com.liulishuo.lingodarwin.ui.util.scrollBottomOut
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.dialog.LearningGuideDialogs
import com.liulishuo.overlord.learning.home.mode.plan.PlanFragment
import com.liulishuo.overlord.learning.home.mode.plan.PlanViewModel
import com.liulishuo.overlord.learning.home.model.DmpBotModel
import com.liulishuo.overlord.learning.home.model.StudyPlan
import com.liulishuo.overlord.learning.home.widget.PlanSectionTabView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PlanSectionPagerFragment : BaseFragment(R.layout.learning_fragment_plan_section_pager) {
    /**
     * Scoped to the activity, so this fragment and others in the same activity see the same state;
     * lazy because requireActivity throws before the fragment is attached.
     */
    private val viewModel: PlanViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(PlanViewModel::class.java)
    }

    /**
     * Reset in onViewCreated and set in onDestroyView, so callbacks queued for an old view return
     * early instead of calling requireView.
     */
    private var destroyed = false

    companion object {

        /**
         * The keys written here must match the ones read in onViewCreated.
         */
        fun newInstance(data: StudyPlan, isReloadAfterLearn: Boolean) = PlanSectionPagerFragment().apply {
            arguments = Bundle().apply {
                putParcelable("extra.plan_sections", data)
                putBoolean("extra.is_reload_after_learn", isReloadAfterLearn)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        destroyed = false
        val plan = arguments?.getParcelable<StudyPlan>("extra.plan_sections")
        val isReloadAfterLearn = arguments?.getBoolean("extra.is_reload_after_learn", false) ?: false
        // With a null plan, plan?.todaySectionIndex.toString() yields the text "null", so the
        // context is still set, just with placeholder values.
        initUmsContext(
            "learning", "study_plan_sections",
            "n_days" to plan?.todaySectionIndex.toString(),
            "bale_id" to plan?.baleId,
            "plan_type" to plan?.planType
        )

        // Runs on every view creation, even when no plan arrived and no sections are bound.
        viewModel.loadChangePlanMeta()

        if (null != plan) {
            bindSections(plan, isReloadAfterLearn)
        }

        viewModel.botModel.observe {
            bindBotEntrance(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume lets botModel emit again after returning from the bot page,
        // which re-runs bindBotEntrance.
        viewModel.loadBotEntrance()
    }

    private fun bindBotEntrance(botModel: DmpBotModel) {
        if (!botModel.isValid()) {
            requireView().findViewById<LinearLayout>(R.id.llPTGuide)?.makeGone()
            return
        }
        if (requireView().findViewById<LinearLayout>(R.id.llPTGuide) == null) {
            LearningLogger.d("PlanSectionPagerFragment", "llPTGuide is null")
            return
        }
        this.executeWhenActive {
            doUmsAction("show_bot_entrance", "uri" to botModel.targetUrl)
        }
        // The listener reads the view model's latest value rather than the botModel parameter, so
        // a click after a newer emission reports and opens the newer entry; null resource and
        // strategy ids are reported as 0.
        requireView().findViewById<LinearLayout>(R.id.llPTGuide)?.setOnClickListener { view ->
            viewModel.botModel.value?.let {
                doUmsAction("click_bot_entrance", "uri" to it.targetUrl)
                DmpClient.reportClick(it.boxId, it.resourceId ?: 0, it.strategyId ?: 0)
                view.makeGone()
                AppRouter.navigate(it.targetUrl, requireContext())
            }

            BehaviorTracker.onViewClicked(view)
        }
        // Style 1 shows only the title at 44dp, and style 2 adds the progress bar at 54dp; any
        // other style leaves the entrance's visibility unchanged.
        when (botModel.style) {
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.llPTGuide)?.apply {
                    makeVisible()
                    findViewById<ProgressBar>(R.id.pbPt)?.let {
                        it.makeGone()
                    }
                    findViewById<TextView>(R.id.tvCourseDesc)?.let {
                        it.text = botModel.title
                    }
                    // Reassigning layoutParams is what makes the new height take effect.
                    layoutParams.let {
                        it.height = dp2px(44)
                        layoutParams = it
                    }
                }
            }
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.llPTGuide)?.apply {
                    makeVisible()
                    findViewById<ProgressBar>(R.id.pbPt)?.let {
                        it.makeVisible()
                        it.progress = botModel.progressBar
                    }
                    findViewById<TextView>(R.id.tvCourseDesc)?.let {
                        it.text = botModel.title
                    }
                    layoutParams.let {
                        it.height = dp2px(54)
                        layoutParams = it
                    }
                }
            }
        }
    }

    private fun bindSections(plan: StudyPlan, isReloadAfterLearn: Boolean) {
        requireView().findViewById<TextView>(R.id.tvTimeDesc).text = getString(
            R.string.learning_plan_section_time_desc,
            plan.title, plan.remainDays
        )
        // One page per section, hosted by the child fragment manager so the pages live and die
        // with this fragment.
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter =
            SimplePager2Adapter(childFragmentManager, lifecycle).apply {
                plan.sections.forEachIndexed { index, _ ->
                    val fragment = PlanLessonsFragment.newInstance(plan, index, isReloadAfterLearn)
                    addFragment(fragment)
                }
            }
        // Tab taps jump without animation; the page callback registered later then moves the
        // indicator and the study button.
        requireView().findViewById<PlanSectionTabView>(R.id.pageTabView).setPlan(plan) { index ->
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
            doUmsAction("click_section", "index" to index)
        }
        val currentSection = plan.sections.getOrNull(plan.curSectionIndex)
        val currentSectionFirstCourse = currentSection?.courses?.firstOrNull()
        val currentSectionFirstLesson = currentSectionFirstCourse?.lessons?.firstOrNull()
        // Fall back to the previous section unless the current section's first lesson is checked
        val currentSectionIndex = if (null != currentSection &&
            null != currentSectionFirstCourse && null != currentSectionFirstLesson &&
            currentSectionFirstLesson.checked
        ) {
            plan.curSectionIndex
        } else {
            plan.curSectionIndex - 1
        }
        // Example: curSectionIndex 3 with an unchecked first lesson gives 2, and todaySectionIndex
        // 1 gives max(1, 2) = 2. With curSectionIndex 0 unchecked and today 0, max(0, -1) = 0; the
        // final clamp keeps the page index non-negative.
        val locateTo = plan.todaySectionIndex.coerceAtLeast(currentSectionIndex).coerceAtLeast(0)

        requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(locateTo, false)

        // Cancels a guide dialog still pending from an earlier binding, so only the latest binding
        // can show one.
        removeExecutable("showLearningBtnGuideDialog")

        // Animations wait until the container has been laid out and so has a measured height.
        requireView().findViewById<FrameLayout>(R.id.flStudyButtonContainer).onceLayoutThen {
            if (destroyed) {
                return@onceLayoutThen
            }
            // The button is only for the current section. For example, when locateTo is 2 and
            // curSectionIndex is 3 it is hidden, and the guide can only follow the scroll-in
            // branch.
            if (locateTo != plan.curSectionIndex) {
                requireView().findViewById<FrameLayout>(R.id.flStudyButtonContainer)?.scrollBottomOut(force = true)
            } else {
                requireView().findViewById<FrameLayout>(R.id.flStudyButtonContainer)?.scrollBottomIn(force = true) {
                    showLearningGuide(plan)
                }
            }
            requireView().findViewById<PlanSectionTabView>(R.id.pageTabView).selectWithOffset(locateTo, 0F)
            // Registered after the initial setCurrentItem, so that jump does not reach
            // onPageSelected; the forced animations above set the starting state instead.
            addPageChangeCallback(plan)
        }
    }

    /**
     * The dialog appears only if the first section's first course has a first lesson whose checked
     * is false. A missing course or a null lesson list falls to the else branch, because null ==
     * false is false.
     */
    private fun showLearningGuide(plan: StudyPlan) {
        val guideCourse = plan.sections.firstOrNull()?.courses?.firstOrNull()
        if (guideCourse != null && guideCourse.lessons?.firstOrNull()?.checked == false) {
            this.executeWhenActiveWithToken("showLearningBtnGuideDialog") {
                // post waits for the button's next frame, and isAdded covers the fragment being
                // detached before then. The dialog's callback clicks btnStudy, so it runs whatever
                // listener setStudyButton installed.
                requireView().findViewById<TextView>(R.id.btnStudy).post {
                    if (isAdded) {
                        LearningGuideDialogs.showPlanGuide(
                            this.childFragmentManager,
                            this.requireView().findViewById<TextView>(R.id.btnStudy)
                        ) {
                            requireView().findViewById<TextView>(R.id.btnStudy)?.callOnClick()
                        }
                    }
                }
            }
        } else {
            (parentFragment as? PlanFragment)?.refreshPinnedSwitcher()
        }
    }

    private fun addPageChangeCallback(plan: StudyPlan) {
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The offset runs from 0 to 1 toward the next page, so the tab indicator follows drags
            // continuously.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (destroyed) {
                    return
                }
                requireView().findViewById<PlanSectionTabView>(R.id.pageTabView).selectWithOffset(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                if (destroyed) {
                    return
                }
                // Unlike the initial placement, these use the default non-forced animations.
                if (plan.curSectionIndex == position) {
                    requireView().findViewById<FrameLayout>(R.id.flStudyButtonContainer)?.scrollBottomIn()
                } else {
                    requireView().findViewById<FrameLayout>(R.id.flStudyButtonContainer)?.scrollBottomOut()
                }
            }
        })
    }

    /**
     * This jumps without animation, and once the page callback is registered it also updates the
     * tab and the button.
     */
    fun setCurrentSection(index: Int) {
        requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
    }

    fun setStudyButton(@StringRes textRes: Int, callback: View.OnClickListener) {
        // The listener set here is also what the guide dialog triggers through callOnClick.
        requireView().findViewById<TextView>(R.id.btnStudy).setText(textRes)
        requireView().findViewById<TextView>(R.id.btnStudy).setOnClickListener(callback)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Set after super, and checked by the layout and page callbacks that can outlive the view.
        destroyed = true
    }
}
