/*
 * Adapts a no-argument callback to a dialog click listener and runs it for whichever button is
 * clicked.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

internal class DialogConfirmListener(private val callback: () -> Unit) :
        android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        callback()
    }
}
