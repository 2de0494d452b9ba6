/*
 * Shows the reminder-declined page and, on its continue button, tells the holder fragment to move
 * on and records the click.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Reminder拒绝的页面
 */
class ReminderCancelFragment : BaseReminderSettingTipFragment() {

    override fun getLayoutId() = SessionResources.LayoutRes2.fragment_reminder_cancel


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the holder from findReminderHolderFragment is not a ContinueListener, a click is only
        // tracked; a missing root view or button leaves no listener at all.
        rootView?.findViewById<View>(SessionResources.IdRes2.continue_tv)?.setOnClickListener {
            (findReminderHolderFragment() as? ContinueListener)?.onReminderResultContinue()
            BehaviorTracker.trackClick(it)
        }
    }

    companion object {
        fun newInstance() = ReminderCancelFragment()
    }
}
