package com.liulishuo.russell.ui

import androidx.fragment.app.FragmentManager

/**
 * The loading dialog of a screen: a counted progress session, so overlapping requests show one
 * dialog that goes away when the last of them ends.
 */
object LoadingDialog {

    class Controller internal constructor(private val session: ProgressDialogFragment.ProgressSession) {
        fun show(fragmentManager: FragmentManager) {
            session.show(fragmentManager)
        }

        fun dismiss(fragmentManager: FragmentManager) {
            ProgressDialogFragment.dismiss(fragmentManager, session.id)
        }
    }

    /** A controller with a session of its own. */
    fun controller(): Controller = Controller(ProgressDialogFragment.sessionFor())
}
