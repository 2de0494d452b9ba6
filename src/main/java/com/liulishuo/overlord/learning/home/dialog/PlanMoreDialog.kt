/*
 * Bottom sheet that offers plan actions: change the current plan, view finished plans, or cancel.
 * The constructor inflates the layout and wires the rows before the dialog is shown. Each action
 * row first runs its callback, then cancels the dialog, and then reports the click. The "change
 * plan" row appears only when a StudyPlan is present. The finished-plan row's label shows
 * finishedCount. showPlanMoreDialog builds an instance and presents it through
 * showOnBottomWithAnim.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.content.Context
import android.view.Gravity
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.dialog.showOnBottomWithAnim
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.model.StudyPlan
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.learning_dialog_plan_more.*

/**
 * 学习计划更多操作弹窗
 */
class PlanMoreDialog(
    context: Context,
    private val finishedCount: Int,
    private val studyPlan: StudyPlan?,
    private val showFinishedPlanDialog: () -> Unit,
    private val launchChangePlanReason: (studyPlan: StudyPlan) -> Unit
) : BaseDialog(context, R.style.AppThemeDialogStyle) {

    companion object {

        fun showPlanMoreDialog(
            context: Context,
            finishedCount: Int,
            plan: StudyPlan?,
            showFinishedPlanDialog: () -> Unit,
            launchChangePlanReason: (studyPlan: StudyPlan) -> Unit
        ) {
            PlanMoreDialog(
                context,
                finishedCount,
                plan,
                showFinishedPlanDialog,
                launchChangePlanReason
            ).showOnBottomWithAnim()
        }
    }

    // setContentView must come before initView, because the synthetic view references used there
    // are resolved from this content view.
    init {
        setContentView(R.layout.learning_dialog_plan_more)
        initView()
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        // With a null plan the row is hidden and gets no listener, so launchChangePlanReason can
        // only receive a non-null plan.
        if (studyPlan != null) {
            tvChangePlan.makeVisible()
            tvChangePlan.setOnClickListener {
                launchChangePlanReason.invoke(studyPlan)
                cancel()
                BehaviorTracker.reportClick(it)
            }
        } else {
            tvChangePlan.makeGone()
        }

        // finishedCount is formatted into the string resource as given; zero or negative counts
        // are not special-cased.
        tvFinishedCount.text =
            context.getString(R.string.learning_plan_finished_count, finishedCount)
        tvFinishedPlans.setOnClickListener {
            showFinishedPlanDialog.invoke()
            cancel()
            BehaviorTracker.reportClick(it)
        }
        tvCancel.setOnClickListener {
            cancel()
            BehaviorTracker.reportClick(it)
        }
    }

    // Gravity, animation style and cancelability are set on every show, just before the base
    // dialog appears.
    override fun show() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DialogAnim)
        setCancelable(true)
        super.show()
    }
}
