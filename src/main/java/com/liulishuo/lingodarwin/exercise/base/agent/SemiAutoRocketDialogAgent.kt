/*
 * In fallback mode, shows a dialog at the bottom of the screen with two buttons. Each button sends
 * one of the subclass's answers, dismisses the dialog and reports the click. The dialog is kept in
 * a field so onRocketEnd can close it if the rocket ends first.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent as RocketChainAgent
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.thanos.user.behavior.BehaviorTracker

abstract class SemiAutoRocketDialogAgent(private val activity: Activity) : RocketChainAgent() {

    private var dialog: Dialog? = null

    override fun onFallbackMode() {
        super.onFallbackMode()

        val builder = AlertDialog.Builder(activity)
        builder.setView(ExerciseResources.LayoutRes.semi_auto_rocket_dialog_layout)
        dialog = builder.create()
        dialog?.apply {
            // Gravity is set before show(); the button views are looked up only after show(), once
            // the dialog's content exists.
            window.setGravity(Gravity.BOTTOM)
            show()

            // A button id absent from the layout is skipped silently through the safe call.
            window.findViewById<View?>(ExerciseResources.IdRes.btn_right)?.let {
                it.setOnClickListener {
                    // btn_right sends getDefaultAnswer and btn_wrong sends getAlternateAnswer;
                    // both close the dialog before reporting the click.
                    sendAnswer(getDefaultAnswer())
                    dialog!!.dismiss()
                    BehaviorTracker.reportClick(it)
                }
            }
            window.findViewById<View?>(ExerciseResources.IdRes.btn_wrong)?.let {
                it.setOnClickListener {
                    sendAnswer(getAlternateAnswer())
                    dialog!!.dismiss()
                    BehaviorTracker.reportClick(it)
                }
            }
        }

    }

    override fun onRocketEnd() {
        // Does nothing if fallback mode never ran, because dialog is then still null.
        dialog?.dismiss()
    }
}
