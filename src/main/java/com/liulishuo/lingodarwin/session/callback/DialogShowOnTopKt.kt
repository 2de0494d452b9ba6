/*
 * Shows a dialog, then pins its window to the screen top.
 */
package com.liulishuo.lingodarwin.session.callback

import android.app.Dialog
import android.view.Gravity

fun Dialog.showOnTop() {
    show()
    window?.setGravity(Gravity.TOP)
}
