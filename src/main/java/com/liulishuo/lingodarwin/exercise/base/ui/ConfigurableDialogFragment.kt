/*
 * Shows a caller-built Dialog through DialogFragment: setDialog must run before showDialog, since
 * showDialog and onCreateDialog dereference the stored dialog with !!. Dismiss and cancel
 * listeners run after the base handling, and onDestroy drops all three references.
 */
package com.liulishuo.lingodarwin.exercise.base.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.content.DialogInterface.OnDismissListener
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment

class ConfigurableDialogFragment : BaseDialogFragment() {
    private var dialog: Dialog? = null
    private var dismissListener: OnDismissListener? = null
    private var cancelListener: OnCancelListener? = null

    /**
     * Mandatory dialog instance setter. The dialog instance and listeners are released in onDestroy.
     *
     * @param dialog dialog instance
     * @param dismissListener dialog dismiss listener
     * @param cancelListener dialog cancel listener
     */
    fun setDialog(
        dialog: Dialog,
        dismissListener: OnDismissListener? = null,
        cancelListener: OnCancelListener? = null
    ) {
        this.dialog = dialog
        this.dismissListener = dismissListener
        this.cancelListener = cancelListener
    }

    /**
     * On an instance where setDialog was never called, this throws NullPointerException.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = dialog!!

    override fun onDestroy() {
        super.onDestroy()
        dialog = null
        dismissListener = null
        cancelListener = null
    }

    /**
     * Skips the base call, so no dialog state goes into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Do nothing
    }

    // Reference to DialogFragment.show()
    fun showDialog(manager: FragmentManager?) {
        // Committing after state is saved would throw IllegalStateException, so showing is
        // silently skipped then, or when manager is null.
        if (manager != null && !manager.isStateSaved) {
            // Fails before the transaction if no dialog was set.
            dialog!!
            super.show(manager, "javaClass")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
    }
}
