/*
 * Shows a four-month check-in calendar with the total and longest streak counts, a study-plan
 * entry and a button for making up missed check-ins. fetchData zips three requests into one
 * Triple, and on success bindCheckin fills the views and rebuilds the adapter's months from oldest
 * to current. findLastReCheckinDate then reads those same adapter months to find the latest
 * unchecked day, which feeds the supply dialog and the reward screen. Until bindCheckin has filled
 * the adapter, that search fails inside its try block and returns 0. After the first fetch
 * finishes, whether it succeeds or fails, every later onResume fetches again.
 */
package com.liulishuo.overlord.checkin.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.overlord.checkin.CheckinLogger
import com.liulishuo.overlord.checkin.OLCheckinPlugin
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.adapter.CalendarAdapter
import com.liulishuo.overlord.checkin.api.CheckinApi
import com.liulishuo.overlord.checkin.dialog.SupplyCheckinDialog
import com.liulishuo.overlord.checkin.model.CalendarMonthModel
import com.liulishuo.overlord.checkin.model.CheckDayModel
import com.liulishuo.overlord.checkin.model.CheckinHistoryModel
import com.liulishuo.overlord.checkin.model.UserRewardModel
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import io.reactivex.functions.Function3
import kotlinx.android.synthetic.main.ol_checkin_activity_calendar.*
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class CheckInCalendarActivity : LightStatusBarActivity() {

    companion object Launcher {
        /**
         * Puts both day counts into the intent under fixed keys and starts the activity from the
         * given context.
         */
        fun start(context: Context, dayNum: Int, longestDayNum: Int) {
            Intent(context, CheckInCalendarActivity::class.java).let {
                it.putExtra("extra_checkin_day_num", dayNum)
                it.putExtra("extra_checkin_day_num_longest", longestDayNum)
                context.startActivity(it)
            }
        }
    }

    /**
     * Stays false until the first fetch finishes, so the onResume that follows onCreate does not
     * fetch a second time.
     */
    private var needsRefresh: Boolean = false

    /**
     * Holds the month list that bindCheckin rebuilds and that the page callback and
     * findLastReCheckinDate read.
     */
    private val adapter by lazy { CalendarAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ol_checkin_activity_calendar)
        initUmsContext("ol_checkin", "ol_check_calendar")

        initView()

        fetchData()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            fetchData()
        }
    }

    private fun initView() {
        navigationBar.setStartMainIconClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@CheckInCalendarActivity.finish()
                BehaviorTracker.trackClick(view)
            }
        })

        navigationBar.setEndTextClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("click_share_button")
                OLCheckinPlugin().getShareApi().share(this@CheckInCalendarActivity)
                BehaviorTracker.trackClick(view)
            }
        })

        navigationBar.setEndTextColor(R.color.ol_font_mix_secondary)

        viewPager.adapter = adapter
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Month is the zero-based Calendar month, so month 8 becomes "YYYY.09" and month 10
            // becomes "YYYY.11"; a position outside the data gives a null label, which clears the
            // text.
            override fun onPageSelected(position: Int) {
                val currentMonthLabel = adapter.data.getOrNull(position)?.let {
                    val numericMonth = it.month + 1
                    "${it.year}.${if (numericMonth < 10) 0 else ""}$numericMonth"
                }

                txtCurrentMonth.text = currentMonthLabel
            }
        })

        // Retry from the error state repeats the whole three-request fetch.
        llLoading.setRetryCallback {
            CheckinLogger.debug("CheckInCalendarActivity", "retry fetch checkin data")
            fetchData()
        }
    }

    /**
     * Returns the seconds since the epoch of noon, GMT+8, on the latest unchecked day that falls
     * before today and not earlier than three months ago, or 0 when there is none.
     */
    private fun findLastReCheckinDate(): Int {
        // 12 PM of today
        val todayCal = GregorianCalendar(TimeZone.getTimeZone("GMT+8")).apply {
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Reused for every day checked, so all of its time fields are reset on each pass.
        val dayCal = GregorianCalendar(TimeZone.getTimeZone("GMT+8"))

        // 12 PM of 3 months ago today
        val threeMonthsCal = GregorianCalendar(TimeZone.getTimeZone("GMT+8")).apply {
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Inclusive lower bound: a day at exactly noon three months ago still qualifies.
            add(Calendar.MONTH, -3)
        }

        try {
            // Indexes 3 down to 0 match the four months bindCheckin builds, with index 3 the
            // current month, so the search runs newest month first; with fewer months the index
            // error is caught below and 0 is returned.
            for (i in 3 downTo 0) {
                val year = adapter.data[i].year
                val month = adapter.data[i].month

                // Walking each month's days backwards makes the first match the latest one; today
                // itself is excluded because its noon equals todayCal and the test is strict.
                adapter.data[i].checkRecords.asReversed().forEach { day ->
                    dayCal.set(Calendar.YEAR, year)
                    dayCal.set(Calendar.MONTH, month)
                    dayCal.set(Calendar.DATE, day.day)
                    dayCal.set(Calendar.HOUR_OF_DAY, 12)
                    dayCal.set(Calendar.MINUTE, 0)
                    dayCal.set(Calendar.SECOND, 0)
                    dayCal.set(Calendar.MILLISECOND, 0)

                    if (!day.checkin &&
                        dayCal.time.time < todayCal.time.time &&
                        dayCal.time.time >= threeMonthsCal.time.time
                    ) {
                        // Uses the same noon-GMT+8 seconds unit that bindCheckin uses as the
                        // history key.
                        return (dayCal.timeInMillis / 1000).toInt()
                    }
                }
            }
        } catch (t: Throwable) {
            CheckinLogger.error("CheckInCalendarActivity", t, "error in search last re checkin date")
        }

        return 0
    }

    private fun fetchData() {
        // Emits only after all three sources succeed; an error from any one of them goes to the
        // error handler.
        Single.zip(
            DWApi.create(CheckinApi::class.java).getCheckinHistory(),
            DWApi.create(CheckinApi::class.java).getUserReward(),
            PluginManager.safeGet(ProfileApi::class.java).observeMessages(),
            CheckinZipper
        ).subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe {
                llLoading.showLoading()
            }.subscribe({ (model, reward, idPair) ->
                needsRefresh = true
                // needsRefresh is set in both branches, so later resumes refetch whatever the
                // first outcome was.
                llLoading.showContent()
                bindCheckin(model, reward, idPair)
            }, { t: Throwable ->
                needsRefresh = true
                CheckinLogger.error("CheckInCalendarActivity", t, "fetch data failed")
                llLoading.showLoadError()
            }).addToCompositeDisposable(this)
    }

    /**
     * Stateless zipper that only packs the three results, in order, into a Triple that subscribe
     * then destructures.
     */
    private object CheckinZipper : Function3<CheckinHistoryModel, UserRewardModel, Pair<String, Any>, Triple<CheckinHistoryModel, UserRewardModel, Pair<String, Any>>> {
        fun zipModels(t1: CheckinHistoryModel, t2: UserRewardModel, t3: Pair<String, Any>): Triple<CheckinHistoryModel, UserRewardModel, Pair<String, Any>> {
            return Triple(t1, t2, t3)
        }

        override fun apply(t1: CheckinHistoryModel, t2: UserRewardModel, t3: Pair<String, Any>): Triple<CheckinHistoryModel, UserRewardModel, Pair<String, Any>> {
            return zipModels(t1, t2, t3)
        }
    }

    /**
     * pair.first is the initial plan text set in bindCheckin; a click hands pair.second to
     * ProfileApi, and the callback replaces the description with the string it returns.
     */
    private class StudyPlanClickListener(
        private val activity: CheckInCalendarActivity,
        private val pair: Pair<String, Any>
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.apply {
                doUmsAction("click_study_plan")
                PluginManager.safeGet(ProfileApi::class.java).fetchWithCallback(
                    this,
                    pair.second
                ) { plan: String ->
                    txtStudyPlanDesc.text = plan
                }
            }
            BehaviorTracker.trackClick(view)
        }
    }

    private class SupplyClickListener(
        private val activity: CheckInCalendarActivity,
        private val reward: UserRewardModel
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Passes the count of the first reward whose kind is 4 (0 when there is none) and the
            // latest re-checkin date; the completion callback refetches all the data.
            SupplyCheckinDialog.show(
                activity,
                reward.rewards.find { it.kind == 4 }?.count ?: 0,
                activity.findLastReCheckinDate()
            ) {
                activity.fetchData()
            }
            BehaviorTracker.trackClick(view)
        }
    }

    private fun bindCheckin(
        model: CheckinHistoryModel,
        reward: UserRewardModel,
        pair: Pair<String, Any>
    ) {
        val checkinDayCount = model.totalCheckin
        val checkinDayCountLongest = model.maximumConsecutiveDays

        tvCheckinDayCount.text = "$checkinDayCount"

        val longestCheckinDayStrFormat =
            getString(R.string.ol_checkin_checkin_day_num_longest_format)
        // The number is assumed to start at character 7 of the formatted string, so all three
        // spans cover its digits; for a longest streak of 15, each span covers 7 to 9.
        val longestCheckinDayStr = String.format(longestCheckinDayStrFormat, checkinDayCountLongest)
        val ss = SpannableString(longestCheckinDayStr)
        ss.setSpan(
            StyleSpan(Typeface.BOLD),
            7,
            7 + "$checkinDayCountLongest".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(Color.BLACK),
            7,
            7 + "$checkinDayCountLongest".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            RelativeSizeSpan(1.4f),
            7,
            7 + "$checkinDayCountLongest".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvCheckinLongestDayCount.text = ss

        // Shows pair.first until a click on the entrance fetches the plan text.
        txtStudyPlanDesc.text = pair.first
        ctlStudyPlanEntrance.setOnClickListener(StudyPlanClickListener(this@CheckInCalendarActivity, pair))

        // The enabled style opens the supply dialog, while the disabled style only shows a toast,
        // so the click target always matches the look.
        if (reward.couldSupplyCheckIn()) {
            btnSupplyCheckIn.setBackgroundResource(R.drawable.ol_checkin_bg_supply_btn_enable)
            btnSupplyCheckIn.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            btnSupplyCheckIn.setOnClickListener(SupplyClickListener(this@CheckInCalendarActivity, reward))
        } else {
            btnSupplyCheckIn.setBackgroundResource(R.drawable.ol_checkin_bg_supply_btn_disable)
            btnSupplyCheckIn.setTextColor(ResourcesCompat.getColor(resources, R.color.ol_font_mix_tertiary, null))
            btnSupplyCheckIn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    ToastUtil.showResText(this@CheckInCalendarActivity, R.string.ol_checkin_no_supply_prop)
                    BehaviorTracker.trackClick(view)
                }
            })
        }

        ivCheckinFaq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the FAQ with the same reward model that was bound here.
                SupplyFaqActivity.start(this@CheckInCalendarActivity, reward)
                BehaviorTracker.trackClick(view)
            }
        })

        ctlStudyRewardsEntrance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("click_user_reward_entrance")
                // Computed at click time from the adapter's current months, so it reflects the
                // latest fetch.
                val lastReCheckinDate = findLastReCheckinDate()
                CheckinLogger.debug("CheckInCalendarActivity", "latest re checkin date is $lastReCheckinDate")
                UserRewardActivity.start(this@CheckInCalendarActivity, lastReCheckinDate)
                BehaviorTracker.trackClick(view)
            }
        })

        // The adapter is cleared before the rebuild, so repeated fetches replace the months
        // instead of appending to them.
        adapter.data.clear()
        val monthList: ArrayList<CalendarMonthModel> = ArrayList()

        val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT+8"))

        // Going back four months and adding one before each pass yields the three previous months
        // and then the current one, oldest first; with February current, the months are November,
        // December, January and February.
        calendar.add(Calendar.MONTH, -4)
        calendar.set(Calendar.DAY_OF_MONTH, 1) // day 1 keeps the month additions below from overflowing

        var year: Int
        var month: Int

        for (i in 0 until 4) {
            // After the day loop the day is the month's last; GregorianCalendar.add clamps it, so
            // the 31st plus one month still lands in the next month.
            calendar.add(Calendar.MONTH, 1)

            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)

            val dayList: ArrayList<CheckDayModel> = ArrayList()
            val daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

            // Every day of the month gets a model, with noon GMT+8 in seconds as its lookup key;
            // milliseconds are left at the current time but are lost in the division by 1000.
            for (day in 1..daysOfMonth) {
                calendar.set(Calendar.DAY_OF_MONTH, day)
                calendar.set(Calendar.HOUR_OF_DAY, 12)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                val timestamp = (calendar.time.time / 1000).toInt()
                // A history entry found for that key is reused with its day number filled in;
                // otherwise a blank CheckDayModel for the day is added.
                model.checkinHistories[timestamp]?.let {
                    it.day = day
                    dayList.add(it)
                } ?: let {
                    val checkDayModel = CheckDayModel(day)
                    dayList.add(checkDayModel)
                }
            }

            monthList.add(CalendarMonthModel(year, month, dayList))
        }

        adapter.data.addAll(monthList)
        adapter.notifyDataSetChanged()
        // Jumps without animation to the last page, the current month, which also fires
        // onPageSelected to set the month label.
        viewPager.setCurrentItem(adapter.itemCount - 1, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 10001 triggers a refetch.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            fetchData()
        }
    }
}
