/*
 * Wraps an AlertDialog as a no-argument function that shows it when invoked.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.app.AlertDialog

internal class ShowAlertDialogAction(private val alertDialog: AlertDialog) : () -> Unit {
    override fun invoke() {
        alertDialog.show()
    }
}
