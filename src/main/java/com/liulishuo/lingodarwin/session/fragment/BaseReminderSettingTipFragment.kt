/*
 * Base for reminder-setting tip screens. A subclass supplies a layout id, and onCreateView
 * inflates it and keeps it in rootView. findReminderHolderFragment finds the holder fragment by
 * tag, and gives null when the fragment is detached or the holder is absent.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.base.BaseFragment
import java.io.Serializable

abstract class BaseReminderSettingTipFragment : BaseFragment() {

    protected var rootView: View? = null
        private set

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    protected fun findReminderHolderFragment(): Fragment? =
            activity?.supportFragmentManager?.findFragmentByTag("ReminderSettingHolderFragment")

    /**
     * The listener is Serializable, so it can be put into a Bundle with putSerializable.
     */
    interface ContinueListener : Serializable {

        fun onReminderGuideContinue()

        fun onReminderResultContinue()
    }
}
