/*
 * Hosts the reminder flow as four pages in a non-swipeable ViewPager: an intro tip, the time
 * picker, a cancelled page and a success page. It implements the tip page's continue callbacks and
 * ReminderSettingFragment's listener, and each callback moves the pager to the page that follows
 * from the user's action. A chosen time is formatted and handed to the success page before it is
 * shown, and the final continue runs the callback supplied to newInstance. Pages are addressed by
 * fixed indices, so the order in setupPager drives all navigation.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.NonSwipeableViewPager

class ReminderSettingHolderFragment : BaseFragment(),
        BaseReminderSettingTipFragment.ContinueListener,
        ReminderSettingFragment.ReminderListener {

    /**
     * Run when the result page's continue is pressed; if null, that press does nothing.
     */
    var callback: Runnable? = null

    /**
     * Page list in pager order; indices 2 and 3 are used directly by onCancel and onConfirm.
     */
    val fragments: MutableList<Fragment> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_reminder_setting_holder, container, false)
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.prepareCustomizedView(this, ThanosConfig.getMicroSecondTime(), "thanos_random_page_id_fragment_builder", inflate)
        } else inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager)
        setupPager(viewPager)
        PluginManager.safeGet(NccNavigator::class.java).syncSubscription()
    }

    private fun setupPager(viewPager: ViewPager) {
        // Order matters: 0 tip, 1 time setting, 2 cancelled, 3 success.
        fragments.add(ReminderSettingTipFragment.newInstance())
        fragments.add(ReminderSettingFragment.createInstance())
        fragments.add(ReminderCancelFragment.newInstance())
        fragments.add(ReminderSuccessFragment.newInstance())

        // The adapter serves fragments from the list by position, so the list's order is the page
        // order.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size
        }
        val onPageChangeListener = ReminderSettingHolderFragment.PageSelectListener()
        viewPager.addOnPageChangeListener(onPageChangeListener)
        onPageChangeListener.onPageSelected(0)
    }

    override fun onConfirm(hourOfDay: Int, minute: Int) {
        // Pads only the minute, so hour 8 and minute 5 become "8:05", while 21 and 30 become
        // "21:30".
        val suffix = if (minute < 10) {
            "0"
        } else {
            ""
        }
        SessionLogger.logDebug(REMINDER_SETTING_HOLDER_FRAGMENT, "onConfirm hourOfDay:$hourOfDay,mins:$minute")
        (fragments[3] as ReminderSuccessFragment).setReminderTime("$hourOfDay:$suffix$minute")
        // Shows the success page after its time text is set.
        requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem = 3
    }

    override fun onCancel() {
        SessionLogger.logDebug(REMINDER_SETTING_HOLDER_FRAGMENT, "onCancel")
        // Page 2 is the cancelled page, reached by skip in the time setting page.
        requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem = 2
    }

    override fun onReminderGuideContinue() {
        // Advances one page, from the tip at 0 to the time setting page at 1.
        requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem++
    }

    override fun onReminderResultContinue() {
        callback?.run()
    }

    class PageSelectListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {}
    }

    companion object {

        /**
         * Used both as the log tag and as the fragment tag that ReminderSettingFragment looks up
         * to reach this holder, so the holder must be added under this tag.
         */
        const val REMINDER_SETTING_HOLDER_FRAGMENT = "ReminderSettingHolderFragment"

        fun newInstance(callback: Runnable): ReminderSettingHolderFragment {
            val fragment = ReminderSettingHolderFragment()
            fragment.callback = callback
            return fragment
        }
    }

}
