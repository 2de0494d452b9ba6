package com.liulishuo.lingodarwin.ui.dialog

import android.app.Dialog

/**
 * Helpers for the highlight guide dialogs.
 */
object GuideUtils {

    /**
     * Readies a guide dialog to cover the whole screen (see [Dialog.prepareFullScreen]), so the
     * highlight rects, given in screen coordinates, line up with what is under them.
     */
    @JvmStatic
    fun prepareFullScreen(dialog: Dialog) {
        dialog.prepareFullScreen()
    }
}
