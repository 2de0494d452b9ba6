/*
 * Hosts a two-page pager, with the course page at index 0 and the plan page at index 1, under a
 * pinned switcher, all driven by a CourseViewModel shared at activity scope. onViewCreated builds
 * the analytics context, wires the observers in initView and then starts loading. The view model's
 * LiveData then decides whether the switcher works, which page shows and whether check-in opens. A
 * copied context map tracks the current page style and is pushed to UmsContextMapHolder on resume,
 * on each switch and before check-in.
 */
package com.liulishuo.overlord.learning.home

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.util.UmsContextMapHolder
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.lingodarwin.ui.util.SimplePager2Adapter
import com.liulishuo.overlord.checkin.api.CheckinNavigator
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.api.HomeTab
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.LearningResource
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.learning.home.mode.course.CourseFragment
import com.liulishuo.overlord.learning.home.mode.course.CourseViewModel
import com.liulishuo.overlord.learning.home.mode.plan.PlanFragment
import com.liulishuo.overlord.learning.home.model.StudyTimeModel
import com.liulishuo.overlord.learning.home.widget.LearningPinnedSwitcher
import com.liulishuo.plugin.ServiceLocator
import kotlinx.android.synthetic.main.learning_fragment_home_main.*

class LearningHomeFragment :
    BaseFragment(LearningResource.LayoutRes2.learning_fragment_home_main), HomeTab {

    // Scoped to the host activity, not this fragment, so any fragment in the same activity asking
    // for CourseViewModel gets this same instance.
    internal val viewModel by lazy {
        ViewModelProviders.of(requireActivity())[CourseViewModel::class.java]
    }

    // Set in onViewCreated and read by onResume, the switch callback and ensureShowDialogs, so it
    // must be filled before those run.
    private lateinit var umsContextMap: HashMap<String, String>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUmsContext("learning", "study_tab")
        // Copied after initUmsContext so it carries the learning/study_tab context; page_style
        // starts as free because page 0 shows first.
        umsContextMap = cloneUmsActionContext()
        umsContextMap["page_style"] = "free"

        initView()

        viewModel.bindLoadingView(loadingView, viewLifecycleOwner)
        viewModel.loadData()
        // addObserver needs the view model to be a LifecycleObserver; from here on it gets this
        // fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    fun setSwitcherStyle(style: LearningPinnedSwitcher.SwitcherStyle) {
        switcher.style = style
    }

    private fun initView() {
        // Swiping is off, so pages change only through the switcher or switchLearningMode.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = SimplePager2Adapter(childFragmentManager, lifecycle).apply {
            addFragment(CourseFragment())
            addFragment(PlanFragment())
        }
        // When plan mode is off the switcher is disabled, and only switchLearningMode can change
        // the page.
        viewModel.studyPlanABConfig.observe { config ->
            if (config.isPlanModeEnable) {
                switcher.selectMode(planMode = false) { which ->
                    viewModel.notifyScrollTop.value = SystemClock.uptimeMillis()
                    viewPager.setCurrentItem(which, false)
                    if (which == 0) { // 切换回自由学之后，再去检查学习引导
                        viewModel.notifyEnsureCourseGuide.value = SystemClock.uptimeMillis()
                    }
                    doUmsAction(
                        "click_change_page_style",
                        "style" to (which + 1)
                    )
                    if (which == 0) {
                        umsContextMap["page_style"] = "free"
                    } else {
                        umsContextMap["page_style"] = "plan"
                    }
                    UmsContextMapHolder.setUmsContextMap(umsContextMap)
                }
            } else {
                switcher.disable()
            }
        }
        viewModel.studyTimeInfo.observe { ensureShowDialogs(it) }
        viewModel.switchLearningMode.observe {
            // Values outside 0..1 are ignored because the pager holds just two pages; for example,
            // 1 shows the plan page and moves the switcher to match.
            if (it in 0..1) {
                viewPager.setCurrentItem(it)
                switcher.which = it
            }
        }
        loadingView.setRetryCallback(viewModel::loadData)
    }

    private fun ensureShowDialogs(model: StudyTimeModel) {
        // Without check-in nothing is queued under the token.
        if (!model.hasCheckin) {
            return
        }
        executeWhenActiveWithToken("ensureShowDialogs") {
            LearningLogger.debug("LearningFragment", "ensureShowDialogs -> $model")
            // Opens check-in only if LearningNetworkGuard reports no check-in today, then stores 3
            // under the evaluation-dialog key.
            if (model.hasCheckin && !LearningNetworkGuard.isCheckedInToday()) {
                context?.let {
                    ServiceLocator.get(CheckinNavigator::class.java).openCheckin(it)
                }
                LearningLogger.debug("LearningFragment", "showCheckin")
                UmsContextMapHolder.setUmsContextMap(umsContextMap)
                KeyValueStorage.putInt("key.mmvk.need.show.user.evaluation.dialog.code", 3)
            }
        }
    }

    override fun onTabHiddenChanged(hidden: Boolean) {
        if (hidden) {
            return
        }
        // The popup shows only when hasLoadGuide is true; null or false skips it.
        executeWhenActive {
            if (viewModel.hasLoadGuide.value == true) {
                ServiceLocator.get(PopupApi::class.java).show(
                    fragmentManager,
                    "learning",
                    "study_tab"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        UmsContextMapHolder.setUmsContextMap(umsContextMap)
    }

    override fun onPause() {
        super.onPause()
        ServiceLocator.get(PopupApi::class.java).cancel()
    }

    fun isFreePage(): Boolean {
        // Returns false when viewPager is null, for example after the view is destroyed.
        return viewPager?.currentItem == 0
    }

    fun setMoreClickCallback2(cb: () -> Unit) {
        switcher.setMoreClickCallback(cb)
    }

    fun openHome() {
        executeWhenActive {
            ServiceLocator.get(HomeApi::class.java).start(requireContext())
        }
    }

    companion object
}
