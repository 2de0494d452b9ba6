/*
 * Shows the bale plans in a list with a header and, when the plan data has sections, a
 * customized-plan footer. The data comes from the PlanViewModel shared by the activity.
 * onViewCreated sets up scrolling and the loading view, subscribes to baleCustomizedPlans and then
 * starts the load. Each emitted pair is turned into a new adapter by setupUI. Tapping a bale cover
 * or the footer cover opens a flow for a result. RESULT_OK from either sets the view model's
 * switchEvent to GeneratingEvent.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.api.CustomizedPlanList
import com.liulishuo.overlord.learning.home.LearningHomeFragment
import com.liulishuo.overlord.learning.home.mode.course.CourseViewModel
import com.liulishuo.overlord.learning.home.mode.plan.PlanViewModel
import com.liulishuo.overlord.learning.home.mode.plan.change.SelectPlanCourseActivity
import com.liulishuo.overlord.learning.home.widget.LearningPinnedSwitcher
import com.liulishuo.plugin.PluginManager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.learning_fragment_plan_bale.view.*
import kotlinx.android.synthetic.main.learning_view_fotter_plan_bale.view.*
import kotlinx.android.synthetic.main.learning_view_header_plan_bale.view.*

class BalePlanFragment : BaseFragment(R.layout.learning_fragment_plan_bale) {

    // Scoped to the activity, so any fragment of that activity that asks for PlanViewModel the
    // same way gets this same instance. Being lazy, it is first read in onViewCreated, after the
    // fragment is attached.
    private val viewModel: PlanViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(PlanViewModel::class.java)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        initUmsContext(
            "learning",
            "bale_list"
        )

        // When CourseViewModel's notifyScrollTop fires, the bale list jumps back to its first row.
        ViewModelProviders.of(requireActivity()).get(CourseViewModel::class.java).notifyScrollTop.observe {
            requireView().recyclerView.scrollToPosition(0)
        }

        requireView().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast throws if the RecyclerView's layout manager is not a
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Only while the first row is visible does this set the style of the grandparent
                // LearningHomeFragment's switcher. Past 94dp of scroll it becomes White, otherwise
                // Transparent. At density 3 the threshold is 282px, so an offset of 300px gives
                // White. Once the first row scrolls away, the style is left as it was.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    (parentFragment
                        ?.parentFragment as? LearningHomeFragment)
                        ?.setSwitcherStyle(
                            when (recyclerView.computeVerticalScrollOffset() > DensityUtil.dp2px(94)) {
                                true -> LearningPinnedSwitcher.SwitcherStyle.White
                                false -> LearningPinnedSwitcher.SwitcherStyle.Transparent
                            }
                        )
                }
            }
        })

        requireView()
            .loadingView
            .setRetryCallback {
                // Retry repeats the same request as the first load.
                viewModel.loadBaleCustomizedPlans()
            }

        // The loading view is bound before the first load starts.
        viewModel.bindLoadingView(requireView().loadingView, this)

        // Every emission builds a new adapter and replaces the old one, so the header and footer
        // are inflated again each time.
        viewModel.baleCustomizedPlans.observe { setupUI(it) }

        viewModel.loadBaleCustomizedPlans()
    }

    @SuppressLint("CheckResult")
    private fun setupUI(pair: Pair<BalePlanList, CustomizedPlanList>) {
        val adapter = BalePlanAdapter(pair.first.baleCourses)

        // Only taps on a row's cover are handled. A null entry at that position is skipped.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.imgPlanCover -> {
                    adapter.data[position]?.let { plan ->
                        doUmsAction("click_bale_plan", "bale_id" to plan.baleId)
                        launchExplore(plan.baleId)
                    }
                }
                else -> Unit
            }
        }

        // The header is attached before the footer and before the adapter is set on the list.
        addHeaderView(adapter)
        // The footer is added only when lastOrNull() on the sections returns a plan; otherwise the list
        // shows the header and bale items alone.
        pair.second.sections.lastOrNull()?.let { plan -> addFooterView(adapter, plan) }

        requireView().recyclerView.adapter = adapter
    }

    private fun addHeaderView(adapter: BalePlanAdapter) {
        // The view is inflated without a parent, so layout_ attributes on the XML root are not
        // applied.
        val headerView = LayoutInflater.from(context).inflate(R.layout.learning_view_header_plan_bale, null)
        headerView.lbcvBot.playCycle()
        adapter.setHeaderView(headerView)
    }

    @SuppressLint("SetTextI18n")
    private fun addFooterView(adapter: BalePlanAdapter, customizePlan: CustomizedPlanList.CustomizePlan) {
        val footerView = LayoutInflater.from(context).inflate(R.layout.learning_view_fotter_plan_bale, null)
        // The footer is attached before its views are filled in. Both steps work on the same view
        // object, so the order does not matter.
        adapter.setFooterView(footerView)

        // init footer view
        footerView.vCustomizedPlan.tvPlanTitle.text = customizePlan.title

        footerView.vCustomizedPlan.tvPlanSubtitle.text = customizePlan.intro

        // The difficulty label is always hidden in this footer.
        footerView.vCustomizedPlan.tvDifficulty.makeGone()

        footerView.vCustomizedPlan.tvPlanDesc.text = customizePlan.desc
        footerView.vCustomizedPlan.imgPlanCover.loadImgFromNetWork(customizePlan.bgUrl)

        footerView.vCustomizedPlan.imgPlanCover.setOnClickListener {
            doUmsAction("click_customized_plan")
            launchSelectPlanCourse()
        }

        // With more than two bale items, the customized card starts behind an expand link. Tapping
        // it hides the link, shows the card, and scrolls to the last adapter row. With two or
        // fewer, the card is shown at once.
        if (adapter.data.size > 2) {
            footerView.tvMoreExpand.setOnClickListener {
                doUmsAction("click_expand_customized_plan")

                footerView
                    .tvMoreExpand
                    .makeGone()

                footerView
                    .vCustomizedPlan
                    .makeVisible()

                // The scroll is posted to run 100 ms later, not inside this click handler.
                requireView()
                    .recyclerView
                    .postDelayed(
                        {
                            doUmsAction("show_customized_plan")
                            requireView().recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                        },
                        100
                    )
            }
        } else {
            footerView
                .tvMoreExpand
                .makeGone()

            footerView
                .vCustomizedPlan
                .makeVisible()

            // With zero bale items the customized description is hidden; with one or two it is
            // shown.
            if (adapter.data.isEmpty()) {
                footerView
                    .tvCustomizedDesc
                    .makeGone()
            } else {
                footerView
                    .tvCustomizedDesc
                    .makeVisible()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun launchExplore(baleId: String) {
        // The subscription is added to the fragment's composite disposable. Only the success value
        // is handled here.
        PluginManager
            .safeGet(ExploreApi::class.java)
            .requestDwTask(requireActivity(), baleId)
            .subscribe(Consumer {
                // Only RESULT_OK changes state. RESULT_CANCELED is logged, and any other code is
                // ignored.
                when (it.resultCode) {
                    Activity.RESULT_OK -> viewModel.switchEvent.value = PlanViewModel.SwitchEvent.GeneratingEvent
                    Activity.RESULT_CANCELED -> LearningLogger.logger.d("PlanSelectFragment", "result canceled")
                }
            })
            .addToCompositeDisposable(this)
    }

    @SuppressLint("CheckResult")
    private fun launchSelectPlanCourse() {
        // The INITIALIZATION type is passed. The result is handled just as in launchExplore.
        SelectPlanCourseActivity
            .launchForResult(
                requireActivity(),
                SelectPlanCourseActivity.ChangePlanType.INITIALIZATION
            )
            .subscribe(Consumer {
                when (it.resultCode) {
                    Activity.RESULT_OK -> viewModel.switchEvent.value = PlanViewModel.SwitchEvent.GeneratingEvent
                    Activity.RESULT_CANCELED -> LearningLogger.logger.d("PlanSelectFragment", "result canceled")
                }
            })
            .addToCompositeDisposable(this)
    }

    companion object {
        fun newInstance(): BalePlanFragment {
            return BalePlanFragment()
        }
    }
}
