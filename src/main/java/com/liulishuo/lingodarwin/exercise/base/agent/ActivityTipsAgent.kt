/*
 * Shows a tip dialog when the tips step starts and there are tip sentences, and otherwise ends the
 * step at once. The dialog is wrapped in a ConfigurableDialogFragment whose dismiss and cancel
 * listeners both call finishTips, so the chain moves on only after the dialog closes.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent as TipsChainAgent
import com.liulishuo.lingodarwin.exercise.base.ui.ConfigurableDialogFragment
import com.liulishuo.lingodarwin.exercise.base.ui.view.dialog.TipDialog

open class ActivityTipsAgent(
    private val fragmentActivity: FragmentActivity,
    private val tips: List<TipSentence>?,
    private val attempt: Int,
    private val extraId: String
) : TipsChainAgent() {

    override fun onTipsStart() {
        // A null list and an empty list both fall through to the immediate finishTips call at the
        // end.
        tips?.let { tipSentences ->
            if (tipSentences.isNotEmpty()) {
                val tipDialog = TipDialog.Factory.create(
                    fragmentActivity,
                    tipSentences,
                    attempt,
                    extraId
                )
                ConfigurableDialogFragment().apply {
                    setDialog(
                        dialog = tipDialog,
                        dismissListener = DialogInterface.OnDismissListener { super.finishTips() },
                        cancelListener = DialogInterface.OnCancelListener { super.finishTips() }
                    )
                }.showDialog(fragmentActivity.supportFragmentManager)
                // Returning here keeps finishTips from running while the dialog is still open; the
                // listeners call it later.
                return
            }
        }

        super.finishTips()
    }

    override val name: String = "common_activity_tips_agent"
}
