/*
 * Hosts the plan tab of the learning home screen, showing one child fragment in its container at a
 * time, chosen by the switch events of a PlanViewModel shared at activity scope. On view creation
 * it observes those events, wires the loading view's retry and the parent's "more" button, and
 * then asks the view model to load. The loading view stays in its loading state until an event
 * switches it to content. Each event also toggles between a network cover image and a teal
 * overlay, and several refresh the parent home's pinned switcher. Changing a plan goes through a
 * confirmation dialog and a result-returning activity, whose success pushes a BalePlanEvent back
 * into the same LiveData and re-enters the switch path.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.LearningHomeFragment
import com.liulishuo.overlord.learning.home.dialog.ChangePlanDialog
import com.liulishuo.overlord.learning.home.dialog.PlanMoreDialog
import com.liulishuo.overlord.learning.home.mode.plan.PlanViewModel.SwitchEvent
import com.liulishuo.overlord.learning.home.mode.plan.change.PlanChangeReasonActivity
import com.liulishuo.overlord.learning.home.mode.plan.finished.FinishedPlansActivity
import com.liulishuo.overlord.learning.home.mode.plan.sub.BalePlanFragment
import com.liulishuo.overlord.learning.home.mode.plan.sub.PlanGeneratingFragment
import com.liulishuo.overlord.learning.home.mode.plan.sub.PlanGuideFragment
import com.liulishuo.overlord.learning.home.mode.plan.sub.PlanReportFragment
import com.liulishuo.overlord.learning.home.mode.plan.sub.PlanSectionPagerFragment
import com.liulishuo.overlord.learning.home.model.StudyPlan
import com.liulishuo.overlord.learning.home.widget.LearningPinnedSwitcher

class PlanFragment : BaseFragment(R.layout.learning_fragment_home_plan) {
    /**
     * Obtained from the activity rather than this fragment, so its LiveData is shared with
     * anything else in the same activity; being lazy, it must first be read after attach, since
     * requireActivity throws otherwise.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get<PlanViewModel>(PlanViewModel::class.java)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        initUmsContext("learning", "plan")

        // Registered before loadData at the end of this method, so the event produced by the first
        // load is handled by switchFragment.
        viewModel.switchEvent.observe { switchFragment(it) }

        view.findViewById<LoadingView>(R.id.loadingView).setRetryCallback {
            loadData()
        }

        (parentFragment as? LearningHomeFragment)?.let { homeFragment ->
            homeFragment.setMoreClickCallback2 {
                doUmsAction("click_show_plan_more_dialog")
                // The dialog gets the finished-plan count, or 0 when none is set yet, and the
                // current plan only when the latest event is a SectionsEvent, else null; the first
                // callback opens the finished-plans page, the second starts the change flow with
                // the StudyPlan handed back.
                PlanMoreDialog.showPlanMoreDialog(requireContext(), viewModel.finishedPlanCount.value ?: 0, (viewModel.switchEvent.value as? SwitchEvent.SectionsEvent)?.data, {
                    launchFinishedPlan()
                }, {
                    showChangePlanDialog(it)
                })
            }
        }

        loadData()
    }

    private fun loadData() {
        // Also the retry entry point; the spinner shown here is cleared only by the showContent
        // calls in switchFragment.
        requireView().findViewById<LoadingView>(R.id.loadingView).showLoading()
        viewModel.loadData()
    }

    private fun switchFragment(event: PlanViewModel.SwitchEvent) {
        // FinishedEvent and InvalidEvent return early, so only the other five branches reach the
        // shared replace at the end.
        val fragmentInstance: BaseFragment = when (event) {
            is PlanViewModel.SwitchEvent.GuideEvent -> {
                requireView().findViewById<LoadingView>(R.id.loadingView).showContent()
                hidePlanCover()
                refreshPinnedSwitcher()
                PlanGuideFragment.newInstance(event.data)
            }
            is PlanViewModel.SwitchEvent.SectionsEvent -> {
                requireView().findViewById<LoadingView>(R.id.loadingView).showContent()
                showPlanCover(event.data.bgUrl)
                PlanSectionPagerFragment.newInstance(event.data, event.isReloadAfterLearn)
            }
            is PlanViewModel.SwitchEvent.ReportEvent -> {
                requireView().findViewById<LoadingView>(R.id.loadingView).showContent()
                showPlanCover(event.data.bgUrl)
                refreshPinnedSwitcher()
                PlanReportFragment.newInstance(event.data)
            }

            is SwitchEvent.GeneratingEvent -> {
                // Besides showing the generating page, this asks the parent home's view model to
                // reload free course data.
                hidePlanCover()
                (parentFragment as? LearningHomeFragment)?.viewModel?.reloadFreeCourseData()
                requireView().findViewById<LoadingView>(R.id.loadingView).showContent()
                PlanGeneratingFragment.newInstance()
            }
            is SwitchEvent.FinishedEvent -> {
                hidePlanCover()
                // Removes the current child by the shared "PlanFragment" tag, then reloads,
                // leaving the spinner up until the next event arrives.
                val tag = childFragmentManager.findFragmentByTag("PlanFragment")
                if (tag != null) {
                    childFragmentManager.beginTransaction().remove(tag).commitNowAllowingStateLoss()
                }
                loadData()
                refreshPinnedSwitcher()
                return
            }
            is SwitchEvent.InvalidEvent -> {
                // Keeps the spinner and leaves whatever child is already in the container
                // untouched.
                requireView().findViewById<LoadingView>(R.id.loadingView).showLoading()
                hidePlanCover()
                return
            }
            is SwitchEvent.BalePlanEvent -> {
                hidePlanCover()
                refreshPinnedSwitcher()
                BalePlanFragment.newInstance()
            }
        }
        (parentFragment as? LearningHomeFragment)?.setSwitcherStyle(LearningPinnedSwitcher.SwitcherStyle.Transparent)
        // Every replacing branch uses the same "PlanFragment" tag, which FinishedEvent relies on
        // to find the child; commitNowAllowingStateLoss applies synchronously and does not throw
        // after state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.container, fragmentInstance, "PlanFragment").commitNowAllowingStateLoss()
    }

    private fun showPlanCover(url: String?) {
        requireView().findViewById<ImageView>(R.id.imgPlanCover).makeVisible()
        requireView().findViewById<View>(R.id.vTealCover).makeGone()
        // A null or empty URL clears the image, so a previous plan's cover is not left showing.
        if (url.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.imgPlanCover).setImageDrawable(null)
        } else {
            requireView().findViewById<ImageView>(R.id.imgPlanCover).loadImgFromNetWork(url)
        }
    }

    /**
     * The inverse of showPlanCover: the teal overlay replaces the cover image.
     */
    private fun hidePlanCover() {
        requireView().findViewById<ImageView>(R.id.imgPlanCover).makeGone()
        requireView().findViewById<View>(R.id.vTealCover).makeVisible()
    }

    private fun showChangePlanDialog(study: StudyPlan) {
        doUmsAction("click_show_change_plan_dialog")
        // If changePlanMeta has no value yet, no dialog appears, although the click was already
        // logged.
        viewModel.changePlanMeta.value?.let {
            ChangePlanDialog.show(requireContext(), it, {
                doUmsAction("click_cancel_change_plan")
            }, {
                confirmChangePlan(study)
            })
        }
    }

    private fun confirmChangePlan(study: StudyPlan) {
        doUmsAction("click_confirm_change_plan")
        addToCompositeDisposable(
            PlanChangeReasonActivity.startForResult(
                requireActivity(), REQUEST_CODE_PLAN_CHANGE, study.baleId
            ).subscribe({
                // RESULT_OK sets BalePlanEvent directly, which the observer turns into a
                // BalePlanFragment; any result code other than OK or canceled is ignored.
                if (it.requestCode == REQUEST_CODE_PLAN_CHANGE) {
                    when (it.resultCode) {
                        Activity.RESULT_OK -> {
                            // 变更plan成功
                            viewModel.switchEvent.value = SwitchEvent.BalePlanEvent
                        }
                        Activity.RESULT_CANCELED -> {
                            LearningLogger.debug("PlanFragment", "result canceled")
                        }
                    }
                }
            }, {
                // Errors from the result stream are only logged.
                AppLogger.error("RxExtensions", it, "Observable2.onError")
            }), this
        )
    }

    private fun launchFinishedPlan() {
        doUmsAction("click_show_finished_plan_page")
        FinishedPlansActivity.start(requireContext())
    }

    /**
     * Does nothing when this fragment is not nested in a LearningHomeFragment.
     */
    fun refreshPinnedSwitcher() {
        (parentFragment as? LearningHomeFragment)?.openHome()
    }

    companion object {
        /**
         * The only request code this fragment starts for, checked again when the result arrives.
         */
        private const val REQUEST_CODE_PLAN_CHANGE = 0
    }
}
