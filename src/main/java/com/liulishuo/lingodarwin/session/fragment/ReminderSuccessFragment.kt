/*
 * Shows the reminder-set page: the caller passes the daily time through setReminderTime, and
 * onViewCreated formats it into the title and wires the continue button to the holder fragment's
 * onReminderResultContinue.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Reminder设置成功的页面
 */
class ReminderSuccessFragment : BaseReminderSettingTipFragment() {

    /**
     * Stays empty until setReminderTime is called; the title reads it only once, in onViewCreated.
     */
    private var reminderTime = ""


    override fun getLayoutId() = SessionResources.LayoutRes2.fragment_reminder_success


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 点击按钮继续
        rootView?.findViewById<View>(SessionResources.IdRes2.continue_tv)?.apply {
            setOnClickListener {
                (findReminderHolderFragment() as? ContinueListener)?.onReminderResultContinue()
                BehaviorTracker.trackClick(it)
            }
        }


        // 显示每天的提醒时间
        rootView?.findViewById<TextView>(SessionResources.IdRes2.title_tv)?.apply {
            // If the fragment has no context, the title text becomes null; a time set after this
            // point does not reach the screen.
            text = this@ReminderSuccessFragment.context?.getString(
                com.liulishuo.lingodarwin.session.SessionResources.StringRes2.every_day_time,
                reminderTime
            )
        }
    }


    fun setReminderTime(reminderTime: String) {
        this.reminderTime = reminderTime
    }

    companion object {
        fun newInstance() = ReminderSuccessFragment()
    }
}
