/*
 * Shows a bottom sheet that offers to keep or change the current study plan, filled from a
 * ChangePlanMeta. The constructor sets the layout and binds every view at once, so the meta must
 * be complete when the dialog is built. "Continue" cancels the dialog, which runs onCancel through
 * the cancel listener. "Change" dismisses without cancelling and runs launchChangePlanReason. The
 * companion builds a fresh dialog on each call.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.dialog.showOnBottomWithAnim
import com.liulishuo.overlord.learning.LearningResource.IdRes2
import com.liulishuo.overlord.learning.LearningResource.LayoutRes2
import com.liulishuo.overlord.learning.LearningResource.StringRes2
import com.liulishuo.overlord.learning.LearningResource.StyleRes
import com.liulishuo.overlord.learning.home.model.ChangePlanMeta
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.RoundImageView

class ChangePlanDialog(context: Context, private val changePlanMeta: ChangePlanMeta,
                    private var onCancel: () -> Unit,
                    private val launchChangePlanReason: () -> Unit) : BaseDialog(context, StyleRes.AppThemeDialogStyle) {

    init {
        setContentView(LayoutRes2.learning_dialog_plan_change_note)
        initView()
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        val tvDesc = findViewById<TextView>(IdRes2.tvDesc)
        // The HTML template receives the completed study days and the lesson count as its two
        // format arguments, in that order.
        tvDesc.text = HtmlUtils.fromHtml(context.getString(StringRes2.learning_plan_change_dialog_desc,
                changePlanMeta.completeStudyDays, changePlanMeta.completeLessonCount))

        val ivPlan = findViewById<RoundImageView>(IdRes2.ivPlan)
        ivPlan.loadImgFromNetWork(changePlanMeta.bgUrl)

        val tvPlanTitle = findViewById<CustomFontTextView>(IdRes2.tvPlanTitle)
        tvPlanTitle.text = changePlanMeta.title

        val tvRemainCount = findViewById<TextView>(IdRes2.tvRemainCount)
        // Fixed text with no format arguments.
        tvRemainCount.text = context.getString(StringRes2.learning_plan_change_dialog_remain)

        findViewById<TextView>(IdRes2.btnContinue).setOnClickListener {
            // cancel() fires the OnCancelListener set below, so onCancel runs. Back presses and
            // outside taps do the same, because the dialog is cancelable.
            cancel()
            BehaviorTracker.trackClick(it)
        }

        // The change button is enabled unconditionally, whatever state the layout gives it.
        findViewById<TextView>(IdRes2.btnChange).isEnabled = true
        findViewById<TextView>(IdRes2.btnChange).setOnClickListener {
            // dismiss() does not fire the cancel listener, so onCancel is skipped on the change
            // path.
            dismiss()
            launchChangePlanReason.invoke()
            BehaviorTracker.trackClick(it)
        }

        setOnCancelListener {
            onCancel.invoke()
        }
    }

    /**
     * Gravity and window animation must be set before super.show() so the first appearance already
     * slides from the bottom.
     */
    override fun show() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(StyleRes.DialogAnim)
        setCancelable(true)
        super.show()
    }

    companion object ChangePlanDialogLauncher {
        fun show(context: Context, changePlanMeta: ChangePlanMeta,
                        onCancel: () -> Unit,
                        launchChangePlanReason: () -> Unit) {
            // A new dialog is built on each call and displayed through showOnBottomWithAnim.
            ChangePlanDialog(context, changePlanMeta, onCancel, launchChangePlanReason).showOnBottomWithAnim()
        }
    }
}
