/*
 * Shows the first reminder guide page, where a tap anywhere on the root view calls
 * onReminderGuideContinue on the holder fragment and records the click.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Reminder 初始引导页
 */
class ReminderSettingTipFragment : BaseReminderSettingTipFragment() {

    override fun getLayoutId() = SessionResources.LayoutRes2.fragment_reminder_setting_tip


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole root acts as the button; if the holder is not a ContinueListener, the tap is
        // only tracked.
        rootView?.also { rv ->
            rv.setOnClickListener {
                (findReminderHolderFragment() as? ContinueListener)?.onReminderGuideContinue()
                BehaviorTracker.trackClick(it)
            }
        }
    }




    companion object {
        fun newInstance() = ReminderSettingTipFragment()
    }
}
