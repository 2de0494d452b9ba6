package com.liulishuo.lingodarwin.ui.dialog

import android.app.Dialog

/**
 * Shows dialogs and keeps those it showed, so that a screen that goes away can dismiss the ones
 * still up (dismissAll, clearAll) instead of leaving them over the next screen.
 */
object DialogManager {

    private val dialogs = LinkedHashSet<Dialog>()

    /** Shows the dialog and keeps it; dialogs no longer showing are forgotten first. */
    @JvmStatic
    fun show(dialog: Dialog) {
        dialogs.retainAll { it.isShowing }
        dialogs.add(dialog)
        dialog.show()
    }

    /** Dismisses every kept dialog that is still showing, and forgets them all. */
    @JvmStatic
    fun dismissAll() {
        val kept = dialogs.toList()
        dialogs.clear()
        kept.filter { it.isShowing }.forEach { it.dismiss() }
    }

    /** Forgets every kept dialog, dismissing those still showing so none outlives its screen. */
    @JvmStatic
    fun clearAll() {
        dismissAll()
    }
}
