/*
 * Bottom dialog that shows a plan's title, image and a description. The description is a string
 * resource filled with completeStudyDays and completeLessonCount from BaleChangePlanMeta.
 * Construction sets the layout, fills the views and wires two buttons to the caller's callbacks.
 * The continue button reports umsCancel and closes the dialog. The change button reports
 * umsConfirm, closes the dialog and calls launchChangePlanReason. show pins the window to the
 * bottom with an animation, and showDialog builds an instance and displays it through
 * showOnBottomWithAnim.
 */
package com.liulishuo.overlord.explore.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.dialog.showOnBottomWithAnim
import com.liulishuo.overlord.explore.DubbingLogListener
import com.liulishuo.overlord.explore.model.BaleChangePlanMeta
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.RoundImageView

class ChangePlanDialog(
    context: Context,
    private val changePlanMeta: BaleChangePlanMeta,
    private val launchChangePlanReason: () -> Unit,
    private val umsConfirm: () -> Unit,
    private val umsCancel: () -> Unit
) : BaseDialog(context, DubbingLogListener.StyleRes.AppThemeDialogStyle) {

    /**
     * setContentView has to run before initView, because initView looks up views that exist only
     * once the layout is set. Touching outside the dialog cancels it.
     */
    init {
        setContentView(DubbingLogListener.LayoutRes2.explore_bale_dialog_plan_change_note)
        initView()
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        // Title
        findViewById<CustomFontTextView>(DubbingLogListener.ExploreIds.tvPlanTitle).run {
            text = changePlanMeta.title
        }

        // Desc
        findViewById<TextView>(DubbingLogListener.ExploreIds.tvDesc).run {
            // Substitutes the day and lesson counts into the resource string, then parses the
            // result as HTML.
            text = HtmlUtils.fromHtml(
                context.getString(
                    DubbingLogListener.StringRes2.explore_plan_change_dialog_desc,
                    changePlanMeta.completeStudyDays,
                    changePlanMeta.completeLessonCount
                )
            )
        }

        // Plan Picture
        findViewById<RoundImageView>(DubbingLogListener.ExploreIds.ivPlan).run {
            // Requests bgUrl at 44 dp by 44 dp, converted to pixels for the current density.
            this.loadImgFromQiniu(changePlanMeta.bgUrl, DensityUtils.toPxInt(44), DensityUtils.toPxInt(44))
        }

        // Continue
        findViewById<TextView>(DubbingLogListener.ExploreIds.btnContinue).setOnClickListener {
            // umsCancel is reported before cancel(), and the click is tracked last. cancel, unlike
            // dismiss, also fires any cancel listener.
            umsCancel()
            cancel()
            BehaviorTracker.reportClick(it)
        }

        findViewById<RoundImageView>(DubbingLogListener.ExploreIds.ivPlan).run {
            this.loadImgFromNetWork(changePlanMeta.bgUrl)
        }

        // Change
        findViewById<TextView>(DubbingLogListener.ExploreIds.btnChange).setOnClickListener {
            // The confirm event is reported and the dialog cancelled before launchChangePlanReason
            // runs, so the next step starts with this dialog already closing.
            umsConfirm()
            cancel()
            launchChangePlanReason()
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Gravity and the window animation are set on the window before super.show().
     * setCancelable(true) lets the back key close the dialog.
     */
    override fun show() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(DubbingLogListener.StyleRes.DialogAnim)
        setCancelable(true)
        super.show()
    }

    companion object {
        /**
         * Builds the dialog and shows it with showOnBottomWithAnim. The instance is not returned,
         * so the caller cannot close it directly.
         */
        fun showDialog(
            context: Context,
            changePlanMeta: BaleChangePlanMeta,
            launchChangePlanReason: () -> Unit,
            umsConfirm: () -> Unit,
            umsCancel: () -> Unit
        ) {
            ChangePlanDialog(
                context,
                changePlanMeta,
                launchChangePlanReason,
                umsConfirm,
                umsCancel
            ).showOnBottomWithAnim()
        }
    }
}
