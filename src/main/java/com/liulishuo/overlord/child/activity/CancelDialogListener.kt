/*
 * A dialog button listener that only cancels its dialog; the companion holds one shared instance
 * for reuse.
 */
package com.liulishuo.overlord.child.activity

import android.content.DialogInterface

internal class CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    companion object {
        val cancelListener = CancelDialogListener()
    }

}
