/*
 * Runs the reminder time picker step: a navigation bar with a skip action above a grid of four
 * time tiles, three fixed evening hours plus one "other time" tile that opens a bottom time
 * picker. Picking a time or skipping is reported to the holder fragment, found by its tag in the
 * activity's fragment manager, through ReminderListener. A chosen time is also sent to
 * NccNavigator.observeProgress as seconds since midnight. Both setup steps read views through
 * requireView, so they run only from onViewCreated.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.ui.dialog.TimePickerDialog
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.NavigationBar
import okhttp3.ResponseBody
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class ReminderSettingFragment : BaseFragment() {

    /**
     * A preset tile's label and the hour it submits; presets always submit minute 0.
     */
    private data class ReminderTime(val text: String, val hourOfDay: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_reminder_setting, container, false)
        /**
         * When ThanosSwitch reports this fragment, the view returned by ThanosFragmentDispatcher
         * is used in place of the plain inflated layout.
         */
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.prepareCustomizedView(this, ThanosConfig.getMicroSecondTime(), "thanos_random_page_id_fragment_builder", inflate)
        } else inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls look up views with requireView, which throws before the view exists, so they
        // must stay after super.onViewCreated.
        setupNavigationBar()
        setupTimeOptions()
    }

    private fun setupNavigationBar() {
        // Pushes the bar down by the status bar height so it sits below it; skipped when the
        // fragment has no activity.
        activity?.let {
            val lp = requireView().findViewById<NavigationBar>(R.id.navigation).layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = StatusBarHelper.getStatusBarHeight(it)
        }
        requireView().findViewById<NavigationBar>(R.id.navigation).run {
            startMainIcon = null
            endText = getString(R.string.skip)
            endTextColor = R.color.green
            setEndTextClickListener(View.OnClickListener {
                // Skip syncs the subscription, then moves the holder to its cancel page; if the
                // holder is not found by tag, only the sync and the click report happen.
                PluginManager.safeGet(NccNavigator::class.java).syncSubscription()
                (findHolderFragment() as? ReminderListener)?.onCancel()
                BehaviorTracker.reportClick(it)
            })
        }
    }

    private fun setupTimeOptions() {
        val inflater = LayoutInflater.from(context)
        val flexBoxLayout = requireView().findViewById<FlexboxLayout>(R.id.flexBoxLayout)
        val lp = flexBoxLayout.layoutParams as ViewGroup.MarginLayoutParams
        val divider = DimensionUtils.dp2px(context, 15f)
        // Two tiles per row: the screen width minus the flexbox side margins and one 15dp gap,
        // halved; for example 1080 px screen, 60 px margins each side and a 45 px gap give (1080 -
        // 120 - 45) / 2 = 457 px.
        val optionWidth = (DensityUtil.getScreenWidth() - lp.leftMargin - lp.rightMargin - divider) / 2
        val timeList = listOf(ReminderTime("20:00", 20), ReminderTime("21:00", 21), ReminderTime("22:00", 22))
        // The range is inclusive, so four tiles are built: indices 0 to 2 use timeList and index 3
        // is the custom-time tile.
        for (i in 0..3) {
            val itemView = inflater.inflate(R.layout.reminder_setting_item_layout, requireView().findViewById<FlexboxLayout>(R.id.flexBoxLayout), false)
            itemView.layoutParams.width = optionWidth
            // Height follows width, so 457 px wide gives 457 / 1.55 = 294 px tall after
            // truncation.
            itemView.layoutParams.height = (optionWidth / 1.55).toInt()
            requireView().findViewById<FlexboxLayout>(R.id.flexBoxLayout).addView(itemView)
            if (i != 3) {
                itemView.findViewById<TextView>(R.id.time_tv).text = timeList[i].text
            } else {
                itemView.findViewById<TextView>(R.id.time_tv)?.let {
                    it.text = context?.getString(R.string.other_time)
                    it.textSize = 17f
                }
                // The custom tile hides its tip text, which the preset tiles keep.
                itemView.findViewById<View>(R.id.reminder_tip_tv).visibility = View.GONE
            }
            itemView.setOnClickListener {
                // Clears every tile in the flexbox before selecting this one, keeping at most one
                // tile selected.
                requireView().findViewById<FlexboxLayout>(R.id.flexBoxLayout).children.forEach { it.isSelected = false }
                itemView.isSelected = true
                // the last option lets the user pick a custom time
                if (i == 3) {
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.time = Date()
                    // The picker opens at the current hour and minute.
                    val dialog = TimePickerDialog.createBottomSlide(context, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                    dialog.setSelectListener(TimePickerDialog.SelectListener { _, hourOfDay, mins -> submitReminderTime(hourOfDay, mins) })
                    dialog.setCancelListener(TimePickerDialog.CancelListener {
                        // Dismissing the picker without a choice clears the custom tile's
                        // selection, so no tile stays selected.
                        itemView.isSelected = false
                    })
                    dialog.show()
                } else {
                    submitReminderTime(timeList[i].hourOfDay, 0)
                }
                BehaviorTracker.reportClick(it)
            }
        }
    }

    /**
     * The holder is told first, so it switches to the success page even if it is missing the
     * request still goes out; the subscription is added to the fragment's subscriptions.
     */
    private fun submitReminderTime(hourOfDay: Int, minute: Int) {
        (findHolderFragment() as? ReminderListener)?.onConfirm(hourOfDay, minute)
        val sb = PluginManager.safeGet(NccNavigator::class.java).observeProgress(true, toSecondsOfDay(hourOfDay, minute))
                .subscribe(BaseSubscriber<ResponseBody>())
        addSubscription(sb)
    }

    private fun findHolderFragment(): Fragment? {
        // Returns null when detached or when no fragment carries the holder's tag, in which case
        // the listener calls are skipped.
        return activity?.supportFragmentManager?.findFragmentByTag(ReminderSettingHolderFragment.REMINDER_SETTING_HOLDER_FRAGMENT)
    }

    /**
     * Seconds since midnight, e.g. 21:30 gives 21 * 3600 + 30 * 60 = 77400.
     */
    private fun toSecondsOfDay(hourOfDay: Int, minute: Int): Int = hourOfDay * 3600 + minute * 60

    /**
     * Serializable so the holder, which implements it, could travel in a Bundle; the holder is the
     * only implementer shown.
     */
    interface ReminderListener : Serializable {
        fun onConfirm(hourOfDay: Int, minute: Int)

        fun onCancel()
    }

    companion object {
        fun createInstance(): ReminderSettingFragment = ReminderSettingFragment()
    }
}
