/*
 * A dialog the user cannot dismiss, listing the plan's goals. Tapping a goal shows a tip, logs the
 * choice through doUms and sends that goal's days per week to GoalService. When the request ends,
 * whether it succeeded or fell back, the dialog waits for the first of two events: 2 seconds
 * passing or a tap on rootView. It then cancels itself and calls onComplete. show sets the window
 * width after the base show.
 */
package com.liulishuo.lingodarwin.roadmap.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.api.GoalService
import com.liulishuo.lingodarwin.roadmap.model.Goal
import com.liulishuo.lingodarwin.roadmap.model.LearningGoalStudyPlanRequest
import com.liulishuo.lingodarwin.roadmap.model.Plan
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_roadmap_study_plan.*
import rx.Completable
import rx.CompletableEmitter

class StudyPlanDialog(activity: Activity, private val plan: Plan, private val doUms: (String, Pair<String, String>) -> Unit, private val onComplete: () -> Unit) :
    BaseDialog(activity, com.liulishuo.lingodarwin.roadmap.R.style.Engzo_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_roadmap_study_plan)
        // Outside touches and back presses cannot close the dialog; only the request chain in
        // requestStudyPlan does.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val list: List<Goal> = plan.goals
        val adapter = GoalAdapter(list)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // All goal rows are hidden before the tip shows and the request starts.
            planContainer.children.forEach { it.visibility = View.INVISIBLE }
            planTip.visibility = View.VISIBLE
            planTip.text = context.getString(R.string.roadmap_study_plan_tip, item.studyDayPerWeek)
            doUms.invoke("click_plan", "study_day_per_week" to item.studyDayPerWeek.toString())
            requestStudyPlan(item)
        }
        recyclerView.adapter = adapter
    }

    private fun requestStudyPlan(goal: Goal) {
        // onErrorReturn(ProductFallback) turns a failed request into a normal emission, so the
        // chain always reaches the amb race and the dialog still closes. Completable.amb finishes
        // with whichever source finishes first, the timer or the emitter completed by the tap.
        val subscription = DWApi.getInstance()
            .getService(GoalService::class.java)
            .updateLearningGoalStudyPlan(LearningGoalStudyPlanRequest(goal.studyDayPerWeek))
            .onErrorReturn(ProductFallback)
            .toCompletable()
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .andThen(Completable.amb(
                Completable.timer(2000, TimeUnit.MILLISECONDS, Schedulers2.main()),
                Completable.fromEmitter { it: CompletableEmitter? ->
                    rootView.setOnClickListener { v: View? ->
                        rootView.setOnClickListener(null)
                        // The listener is cleared before completing, so a second tap cannot
                        // complete the emitter again.
                        it?.onCompleted()
                        BehaviorTracker.trackClick(v)
                    }
                }
            ))
            .subscribe {
                // The dialog is cancelled before onComplete runs.
                cancel()
                onComplete.invoke()
            }
        // The request subscription is passed to the dialog's addSubscription.
        addSubscription(subscription)
    }

    override fun show() {
        super.show()
        afterShow()
    }

    /** Like the target-level dialog before it: the window takes 90% of the screen's width. */
    private fun afterShow() {
        val params = window!!.attributes
        // On a 1080-pixel-wide screen this gives 972. The attributes must be assigned back to the
        // window for the new width to apply.
        params.width = (context.applicationContext.resources.displayMetrics.widthPixels * 0.9f).toInt()
        window!!.attributes = params
    }
}
