/*
 * Lets the user pick a weekly study plan. When the view is created, it fetches the plans for the
 * target level and the current course and lists each goal in a vertical RecyclerView. Tapping a
 * row posts that goal and hands the resulting product to the host activity. Build the fragment
 * through createInstance, which stores the host activity and both levels before any request runs.
 * On failure, each network call shows a dialog that cannot be cancelled: its positive button
 * repeats the same call and the other button finishes the activity.
 */
package com.liulishuo.overlord.corecourse.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.activity.CCStudyVideoGuideV2Activity
import com.liulishuo.overlord.corecourse.adapter.goal.ChoosePlanV2Adapter
import com.liulishuo.overlord.corecourse.api.LearningGoalApi
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment
import com.liulishuo.overlord.corecourse.model.goal.Goal
import com.liulishuo.overlord.corecourse.model.goal.LearningGoalSetRequest
import com.liulishuo.overlord.corecourse.model.goal.Plan
import com.liulishuo.overlord.corecourse.model.goal.Product
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.android.schedulers.AndroidSchedulers

class PlanSelectFragment : HandlerFragment() {

    /**
     * Sent in both the plan query and the goal request; stays 0 unless createInstance sets it.
     */
    private var targetLevel: Int = 0
    /**
     * Never sent to the server; it is only forwarded to onPlanChosen after a goal is saved.
     */
    private var currentLevel: Int = 0
    /**
     * Set only by createInstance. It is read in the error dialogs and in the save callback, so a
     * fragment built with the bare constructor would fail there.
     */
    private lateinit var hostActivity: CCStudyVideoGuideV2Activity
    private lateinit var planRv: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_choose_plan_v2, container, false)
        // planRv must be bound before loadPlans, because showPlans writes to it when the plans
        // arrive.
        bindViews(view)
        loadPlans()
        // When tracking is on, the view returned by notifyViewCreated is used in place of the
        // inflated one.
        return if (ThanosSwitch.shouldTrack(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.timestamp(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else {
            view
        }
    }

    private fun bindViews(view: View) {
        planRv = view.findViewById(R.id.plan_rv)
    }

    private fun loadPlans() {
        // Registers the subscription through addDisposable. Each retry registers a new one.
        addDisposable(
            DWApi.create(LearningGoalApi::class.java)
                .getLearningPlans(targetLevel, CCCourseManager.instance.courseId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(SingleProgressTransformer(activity))
                .subscribeWith(object : ErrorObserver<Plan>(false) {
                    override fun onSuccess(plan: Plan) {
                        showPlans(plan)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The dialog cannot be dismissed by cancelling, so the user must either
                        // retry the load or leave.
                        val dialog = FullAlertDialog.create(hostActivity)
                            .setTitleRes(R.string.oath_fetch_data_failed_title)
                            .setContentRes(R.string.oath_fetch_data_failed_content)
                            .setNegativeRes(R.string.oath_fetch_data_failed_exit)
                            .setPositiveRes(R.string.oath_fetch_data_failed_retry)
                            .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
                                // positive button retries, the other one leaves the guide
                                override fun onClick(isPositive: Boolean, view: View): Boolean {
                                    if (isPositive) {
                                        loadPlans()
                                    } else {
                                        activity.finish()
                                    }
                                    return false
                                }
                            })
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                })
        )
    }

    /**
     * Each call builds a new adapter and layout manager, so a later successful load replaces the
     * list instead of adding to it.
     */
    private fun showPlans(plan: Plan) {
        val goals = plan.goals
        val adaptert =
            ChoosePlanV2Adapter(goals.toMutableList<Any>())
        adaptert.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val goal = adapter.getItem(position) as Goal
                // Saving starts before the click event is logged. For example, a goal with
                // studyDayPerWeek 3 is sent to the server and then logged as "3".
                saveGoal(goal)
                doUmsAction("click_plan", "study_day_per_week" to goal.studyDayPerWeek.toString())
            }
        planRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        planRv.adapter = adaptert
    }

    private fun saveGoal(goal: Goal) {
        // The request carries targetLevel and the chosen days per week only. currentLevel does not
        // go to the server.
        val request = LearningGoalSetRequest()
        request.targetLevel = targetLevel
        request.studyDayPerWeek = goal.studyDayPerWeek
        addDisposable(
            DWApi.create(LearningGoalApi::class.java)
                .setLearningGoal(request, CCCourseManager.instance.courseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ProgressObserver<Product>(activity) {
                    override fun onSuccess(product: Product) {
                        super.onSuccess(product)
                        // The host receives the tapped goal, the stored currentLevel and the
                        // product the server returned.
                        hostActivity.onPlanChosen(goal, currentLevel, product)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val dialog = FullAlertDialog.create(hostActivity)
                            .setTitleRes(R.string.oath_upload_data_failed_title)
                            .setContentRes(R.string.oath_upload_data_failed_content)
                            .setNegativeRes(R.string.oath_upload_data_failed_exit)
                            .setPositiveRes(R.string.oath_upload_data_failed_retry)
                            .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
                                // positive button retries, the other one leaves the guide
                                override fun onClick(isPositive: Boolean, view: View): Boolean {
                                    if (isPositive) {
                                        // A retry resends the same goal with the same targetLevel.
                                        // It does not return to the list.
                                        saveGoal(goal)
                                    } else {
                                        activity.finish()
                                    }
                                    return false
                                }
                            })
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                })
        )
    }

    companion object {
        fun createInstance(
            activity: CCStudyVideoGuideV2Activity,
            targetLevel: Int,
            currentLevel: Int
        ): PlanSelectFragment {
            // The companion fills the private fields directly instead of using a Bundle, so they
            // exist only on this instance.
            val dialog = PlanSelectFragment()
            dialog.run {
                this.hostActivity = activity
                this.targetLevel = targetLevel
                this.currentLevel = currentLevel
            }
            return dialog
        }
    }
}
