/*
 * Dismisses its guide dialog when called; bindOralTestButton runs it on a two-second timer.
 */
package com.liulishuo.lingodarwin.word.fragment

import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import rx.functions.Action0

internal class DismissAction(private val guideDialog: BaseGuideDialog) :
        Action0 {
    override fun call() {
        guideDialog.dismiss()
    }
}
