/*
 * Shows a swipeable gallery of recommended plans during login guidance and, on confirm, submits
 * the chosen plan before moving on. The plan list comes from fragment arguments set by
 * newInstance, and the guide payload comes from the hosting InterestCoursesActivity. Scroll
 * callbacks keep GuidePlanAdapter's selectedIndex and the page indicator in step with the pager.
 * The confirm request runs through LoadingController, which locks the button while the request is
 * in flight. It then either opens CustomBuiltActivity or shows the error.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.ui.util.applyGalleryTransformer
import com.liulishuo.lingodarwin.ui.widget.PagerIndicator
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BalePlanFragment : BaseFragment(
    R.layout.login_fragment_plan_course
) {

    /**
     * Created on first access, which happens in doOnSubscribe after the first confirm click, when
     * the view already exists.
     */
    private val loadingController by lazy {
        LoadingController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the plan list or an InterestCoursesActivity host there is nothing to show, so
        // the view is left without data or listeners.
        val balePlanList = arguments?.getParcelable<BalePlanList>(
            KEY_BALE_PLAN_LIST
        ) ?: return
        val guidePayload = (requireActivity() as? InterestCoursesActivity)?.payload ?: return
        initUmsContext(
            "login",
            "recommend_courses",
            newUserPair(guidePayload),
            "type" to "1"
        )
        requireView().findViewById<TextView>(R.id.tvTips).text =
            guidePayload.guideText.data.recommendCourses
        // The pager and confirm button fade-ins start from the tips fade-in's callback, so they
        // appear after the tip text.
        requireView().findViewById<TextView>(R.id.tvTips).startFadeIn(0L) {
            requireView().findViewById<ViewPager2>(R.id.viewPager)?.startFadeIn(100L)
            requireView().findViewById<Button>(R.id.btnConfirm)?.startFadeIn(100L)
        }

        val adapter =
            GuidePlanAdapter(
                balePlanList.baleCourses,
                requireContext()
            )
        // 10 is converted to pixels before it is passed to the gallery transformer.
        requireView().findViewById<ViewPager2>(R.id.viewPager)
            .applyGalleryTransformer(10.toPxInt())
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Selection moves only once the pager settles. The new page and both its
                // neighbours are rebound, so a one-page swipe also clears the check mark on the
                // page just left.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val currentItem = requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem
                    adapter.selectedIndex = currentItem
                    adapter.notifyItemChanged(adapter.selectedIndex)
                        adapter.notifyItemChanged(currentItem - 1)
                        adapter.notifyItemChanged(currentItem + 1)
                    }
                }

                override fun onPageSelected(position: Int) {
                    // PagerIndicator counts from 1, so page 0 maps to indicator 1. Each page
                    // change also plays a key-tap haptic.
                    requireView().findViewById<PagerIndicator>(R.id.pagerIndicator)
                        .performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    requireView().findViewById<PagerIndicator>(R.id.pagerIndicator)
                        .setIndicator(position + 1)
                }
            })
        // The indicator starts at 1 to match the pager's initial item 0.
        requireView().findViewById<PagerIndicator>(R.id.pagerIndicator).setIndicateNum(balePlanList.baleCourses.size)
        requireView().findViewById<PagerIndicator>(R.id.pagerIndicator).setIndicator(1)
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The current page's baleId decides the request. If that index has no item or the plan
            // has no baleId, the customized-plan path with learningUpdateObservable runs instead.
            // The call runs on the network scheduler, and results arrive on the main thread.
            val subscribeObservable = (adapter.data.getOrNull(requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)?.baleId?.let { baleId ->
                LoginLogger.info("PlanCourseFragment", "createBalePlan $baleId")
                doUmsAction("select_course_confirm", "bale_id" to baleId)
                ServiceLocator.getService(LearningApi::class.java).getCourseDeleteObservable(baleId)
            } ?: run {
                LoginLogger.info("PlanCourseFragment", "createCustomizedPlan")
                doUmsAction("select_course_confirm")
                ServiceLocator.getService(LearningApi::class.java).learningUpdateObservable
            }).subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
                .doOnSubscribe {
                    // Disabling the button here stops a second click from starting another request
                    // while this one runs.
                    loadingController.startLoading()
                }
                .doFinally {
                    // Runs on success, error and disposal alike, so the button is restored in
                    // every case.
                    loadingController.stopLoading()
                }
                .subscribe({
                    // The host activity is finished after the launch, so back navigation does not
                    // return to plan selection.
                    CustomBuiltActivity.launch(requireContext(), guidePayload)
                    requireActivity().finish()
                    LoginLogger.info("PlanCourseFragment", "createPlanSuccess")
                }, {
                    // Errors that the helper marks as ignorable skip the toast but are still
                    // logged below.
                    if (!RetrofitErrorHelper.shouldIgnore(it)) {
                        val error = RetrofitErrorHelper.parse(it)
                        ToastUtil.showText(
                            requireContext(),
                            error.error
                        )
                    }
                    LoginLogger.warn("PlanCourseFragment", "createPlanError", it)
                })

            // Registers the subscription with the fragment's composite disposable, so it can be
            // disposed along with the fragment.
            subscribeObservable.addToCompositeDisposable(this@BalePlanFragment)
            BehaviorTracker.reportClick(it)
        }
    }

    private inner class LoadingController {
        /**
         * Holds the label captured by startLoading and put back by stopLoading. stopLoading must
         * follow a startLoading call, or the button text is set to null.
         */
        private var savedButtonText: CharSequence? = null
        // False while a request is in flight.
        private var idle = true
        fun startLoading() {
            savedButtonText = requireView().findViewById<Button>(R.id.btnConfirm).text
            requireView().findViewById<Button>(R.id.btnConfirm).text = ""
            requireView().findViewById<Button>(R.id.btnConfirm).isEnabled = false
            requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
            idle = false
        }

        fun stopLoading() {
            requireView().findViewById<Button>(R.id.btnConfirm).text = savedButtonText
            requireView().findViewById<Button>(R.id.btnConfirm).isEnabled = true
            requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            idle = true
        }
    }

    /**
     * newInstance stores the plan list under KEY_BALE_PLAN_LIST, the same key that onViewCreated
     * reads back.
     */
    companion object FACTORY {
        private const val KEY_BALE_PLAN_LIST = "key.bale_plan_list"
        fun newInstance(data: BalePlanList): BalePlanFragment {
            val fragment = BalePlanFragment()
            val arguments = Bundle()
            arguments.putParcelable(KEY_BALE_PLAN_LIST, data)
            fragment.arguments = arguments
            return fragment
        }
    }
}
