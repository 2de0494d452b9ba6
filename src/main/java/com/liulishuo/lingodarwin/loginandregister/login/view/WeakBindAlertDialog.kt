/*
 * Shows a non-cancelable alert with a single confirm button, displayed through PopupDialog's
 * queue. Pressing the button runs confirmAction, dismisses the dialog and records the click. The
 * three overrides tell PopupDialog that the dialog is always eligible to show, belongs to the
 * queue keyed "main" and has priority 3.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.center.dialog.PopupDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

open class WeakBindAlertDialog : PopupDialog() {

    var confirmAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_weak_bind_alert, null)
        dialogView.findViewById<TextView>(R.id.confirmButton)
            .setOnClickListener {
                // The action runs before dismiss, so it executes while the dialog is still
                // attached.
                confirmAction?.invoke()
                dismiss()
                BehaviorTracker.trackClick(it)
            }
        isCancelable = false
        return Dialog(requireContext(), R.style.AppThemeDialogStyle).apply {
            setContentView(dialogView)
            // The window is 80% of the screen width, and its height wraps the content.
            window?.setLayout(
                (DensityUtil.getScreenWidth() * 0.8f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun canShow(): Boolean {
        return true
    }

    override fun getQueueKey(): String {
        return "main"
    }

    override fun getPriority(): Int {
        return 3
    }

    companion object
}
