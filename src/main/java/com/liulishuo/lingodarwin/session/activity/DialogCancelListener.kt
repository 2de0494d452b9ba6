/*
 * On cancel, it dismisses the dialog first and then runs the supplied callback.
 */
package com.liulishuo.lingodarwin.session.activity

import android.content.DialogInterface

class DialogCancelListener(
    private val onCancelled: () -> Unit
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
        onCancelled()
    }
}
