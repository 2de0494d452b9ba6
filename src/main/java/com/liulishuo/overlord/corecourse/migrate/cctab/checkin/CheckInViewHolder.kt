/*
 * Shows one card of a course entrance list: a week check-in calendar, a gift icon, a level
 * progress ring and a ring for today's study time. The adapter calls bind with a study progress
 * item, and bind hands the study status and progress data to the private update methods. Each
 * update method writes into view references looked up once at construction. When real-time study
 * events are still cached, the rings are swapped for a re-upload prompt, and confirming its dialog
 * asks the presenter to sync and reload. Clicks open the hybrid core course page or the upload
 * dialog, and analytics events are reported through the presenter.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.util.PriceFormatter
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.magicprogresswidget.MagicProgressCircle
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.migrate.UrlHelper
import com.liulishuo.overlord.corecourse.migrate.logError
import com.liulishuo.overlord.corecourse.migrate.logInfo
import com.liulishuo.overlord.corecourse.migrate.logMessage
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.overlord.corecourse.migrate.cctab.CalendarAdapter2
import com.liulishuo.overlord.corecourse.migrate.cctab.FlatGridView
import com.liulishuo.overlord.corecourse.migrate.cctab.WeekDayItem
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.Calendar
import kotlin.math.max

/**
 * Holds the card view and the presenter for its whole lifetime. Every bind overwrites text,
 * images, visibility and click listeners, so a reused card shows only the latest data.
 */
class CheckInViewHolder(private val contentView: View, private val presenter: CCEntrancePresenter): CCEntranceAdapter.EntranceCard {

    override fun getView(): View = contentView

    private val calendarGrid = contentView.findViewById<FlatGridView>(R.id.fgv_calendar)
    private val giftImage = contentView.findViewById<ImageView>(R.id.img_gift)
    private val checkInAction = contentView.findViewById<View>(R.id.view_check_in_action)
    private val levelProgress = contentView.findViewById<MagicProgressCircle>(R.id.progressbar_level)
    private val studyTimeProgress = contentView.findViewById<MagicProgressCircle>(R.id.progressbar_study_time)
    private val checkIcon = contentView.findViewById<ImageView>(R.id.img_check_icon)
    private val levelProgressText = contentView.findViewById<TextView>(R.id.tv_level_progress)
    private val courseNameText = contentView.findViewById<TextView>(R.id.tv_course_name)
    private val studyTargetText = contentView.findViewById<TextView>(R.id.tv_study_target)
    private val studyTodayText = contentView.findViewById<TextView>(R.id.tv_study_today)
    private val reUploadText = contentView.findViewById<TextView>(R.id.tv_re_upload_events)

    /**
     * Colors are resolved once from the card's context and reused for the spans built on each
     * bind.
     */
    private val darkGrayColor = ContextCompat.getColor(contentView.context, R.color.cc_dark_40)
    private val darkColor = ContextCompat.getColor(contentView.context, R.color.cc_dark_100)
    private val blueColor = ContextCompat.getColor(contentView.context, R.color.cc_blue_2)
    private val greenColor = ContextCompat.getColor(contentView.context, R.color.cc_green_1)

    /**
     * The last dialog created by showRealTimeUploadDialog; it stays null until the prompt is first
     * tapped.
     */
    private var confirmDialog: FullAlertDialog? = null

    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        // Only a StudyProgressItem is valid here; any other ViewData makes this cast throw
        // ClassCastException.
        viewData as CCEntranceAdapter.StudyProgressItem
        updateWeekCalendar(viewData.studyStatus)
        updateGiftIcon(viewData.studyStatus.goalAchievedThisWeek)
        updateLevelProgress(viewData.progress.studyMilestone.progress, viewData.progress.levelSeq, viewData.progress.studyMilestone.courseName
                ?: contentView.context.getString(R.string.cc_course_name_cc))
        updateStudyTime(viewData.studyStatus.studyTimeToday, viewData.progress.targetStudyTimeSec)
        updateRealTimeUpload(viewData.studyStatus.showRealtimeStudyDuration, viewData.studyStatus.hasRealTimeCacheEvents, viewData.studyStatus.hasGlossaryCacheEvents)
        // The listener is replaced on each bind, so it captures the current goal flag rather than
        // one from an earlier bind.
        checkInAction.setOnClickListener { view ->
            onCheckInGoalClick(viewData.studyStatus.goalAchievedThisWeek)
            BehaviorTracker.instance.trackClick(view)
        }
    }

    private fun updateRealTimeUpload(realTime: Boolean, hasRealTimeCache: Boolean, hasGlossaryCache: Boolean){
        // Either cache counts. The prompt needs cached events and the real-time flag together,
        // e.g. realTime true with only glossary events cached still shows it.
        val haveCached = hasRealTimeCache || hasGlossaryCache
        logInfo("have uploading in real time:%b, have cached events:%b", realTime, haveCached)
        if (haveCached && realTime) {
            // INVISIBLE keeps the rings' layout space, so the card does not resize while the
            // prompt shows; the prompt itself uses GONE when hidden.
            setProgressVisibility(View.INVISIBLE)
            reUploadText.visibility = View.VISIBLE
            reUploadText.setOnClickListener { view ->
                showRealTimeUploadDialog(hasRealTimeCache, hasGlossaryCache)
                trackEvent(presenter, "click_upload_real_time")
                BehaviorTracker.instance.trackClick(view)
            }
            // Tracked on every bind that shows the prompt, not only the first.
            trackEvent(presenter, "show_upload_real_time_tip")
        } else {
            reUploadText.visibility = View.GONE
            setProgressVisibility(View.VISIBLE)
        }
    }

    private fun showRealTimeUploadDialog(realTime: Boolean, hasGlossaryCache: Boolean) {
        // Returns early while an earlier dialog is still on screen, so repeated taps open only
        // one.
        if (confirmDialog?.isShowing == true) return
        confirmDialog = FullAlertDialog.create(contentView.context)
                .setTitleRes(R.string.real_time_events_need_upload_title)
                .setContentRes(R.string.real_time_events_need_upload_content)
                .setNegativeRes(R.string.real_time_events_need_upload_negative)
                .setPositiveRes(R.string.real_time_events_need_upload_positive)
                .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
                    override fun onClick(positive: Boolean, view: View?): Boolean {
                        // The choice is tracked for both buttons, but only the positive one starts
                        // the sync.
                        trackEvent(presenter, "upload_real_time_dialog", "result" to positive.toString())
                        if (positive) {
                            contentView.context.let {
                                // Both cache flags go to the presenter, together with localized
                                // success and failure messages for it to show after syncing.
                                presenter.syncAndReload(realTime, hasGlossaryCache, it,
                                        it.getString(R.string.real_time_events_upload_success), it.getString(
                                        R.string.real_time_events_upload_failed))
                            }
                        }
                        return false
                    }
                })
        confirmDialog?.show()
    }

    /**
     * The two rings and the tick icon are always toggled together, opposite to the re-upload
     * prompt.
     */
    private fun setProgressVisibility(visibility: Int) {
        studyTimeProgress.visibility = visibility
        levelProgress.visibility = visibility
        checkIcon.visibility = visibility
    }

    private fun updateStudyTime(studyTimeToday: Int, targetStudyTimeSec: Int) {
        if (targetStudyTimeSec <= 0) logMessage("invalid target study time:%d", targetStudyTimeSec)
        // A non-positive target falls back to minPercent, and a tiny ratio is raised to it. For
        // example, 600 of 1200 seconds gives 0.5 and 5 of 1200 gives 0.01; values above 1 are not
        // capped here.
        val percent = max(if (targetStudyTimeSec > 0) studyTimeToday.toFloat() / targetStudyTimeSec
                else minPercent, minPercent)
        studyTimeProgress.percent = percent
        // The tick turns active once today's time reaches the target, e.g. 1200 of 1200 seconds
        // gives percent 1.0.
        val iconRes = if (percent >= 1) R.drawable.ic_tick_m else R.drawable.ic_tick_disable_m
        checkIcon.setImageResource(iconRes)
        // The target is shown in whole minutes by integer division, e.g. 1250 seconds shows 20.
        studyTargetText.text = contentView.context.getString(R.string.cc_study_time_target, targetStudyTimeSec / 60)
        val todayTime = PriceFormatter.secondsToMinutes(studyTimeToday)
        val text = contentView.context.getString(R.string.cc_study_time_today, todayTime)
        // The minute value is found by its first occurrence in the formatted string, so only that
        // number is colored green.
        val startIndex = text.indexOf(todayTime.toString())
        val srcCs = SpannableString(text)
        // Today's value is highlighted in green, the surrounding text stays dark
        srcCs.setSpan(ForegroundColorSpan(darkColor), 0, startIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        srcCs.setSpan(ForegroundColorSpan(greenColor), startIndex, startIndex + todayTime.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        srcCs.setSpan(ForegroundColorSpan(darkColor), startIndex + todayTime.toString().length + 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        studyTodayText.text = srcCs
    }

    private fun updateLevelProgress(progress: Int, levelSeq: Int, courseName: String) {
        // Progress is read as a 0 to 100 percentage: 45 gives 0.45, and 0 is raised to 0.01.
        val percent = max(progress / 100f, minPercent)
        levelProgress.percent = percent
        val text = contentView.context.getString(R.string.cc_level_progress_part_1, levelSeq, progress)
        // Everything before the first occurrence of the progress number is gray, and everything
        // from it to the end is blue.
        val startIndx = text.indexOf("$progress")
        val srcCs = SpannableString(text)
        srcCs.setSpan(ForegroundColorSpan(darkGrayColor), 0, startIndx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        srcCs.setSpan(ForegroundColorSpan(blueColor), startIndx, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        levelProgressText.text = srcCs
        courseNameText.text = courseName
    }

    private fun updateGiftIcon(goalAchieved: Boolean) {
        giftImage.setImageResource(if (goalAchieved) R.drawable.ic_gift_opened
        else R.drawable.ic_gift_normal)
    }

    private fun onCheckInGoalClick(goalAchieved: Boolean) {
        // Opens the hybrid core course page through the WebNavigator service that ServiceLocator
        // returns.
        ServiceLocator.getService(WebNavigator::class.java).openApp(contentView.context,
                UrlHelper.Links.Hybrid.CoreCourseUrls.getCoreCourseHostUrl())
        trackEvent(presenter, "click_checkin_goal_exhibition", "achieved_week_target" to goalAchieved.toString())
    }

    companion object {
        /**
         * The lower bound for both rings' percent.
         */
        private var minPercent = 0.01f
    }

    private fun updateWeekCalendar(ccStudyStatusModel: CCStudyStatusModel) {
        val list = mutableListOf<WeekDayItem>()
        val weekdays = intArrayOf(R.string.sunday_for_short, R.string.monday_for_short, R.string.tuesday_for_short,
                R.string.wednesday_for_short, R.string.thursday_for_short, R.string.friday_for_short,  R.string.saturday_for_short)
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches i in the
        // loop below. For example, Wednesday gives 4 and flags the item built from weekdays[3].
        val todayIndex = c.get(Calendar.DAY_OF_WEEK)
        for (i in 1..7)
            list.add(WeekDayItem(contentView.context.getString(weekdays[i - 1]), todayIndex == i, false))

        if (ccStudyStatusModel.achievedDaysThisWeek != null) {
            // Indexes are zero-based with Sunday first, before the reorder below. A checked day's
            // label is blanked, and out-of-range values are only logged.
            for (index in ccStudyStatusModel.achievedDaysThisWeek) {
                if (index in 0 until list.size) {
                    list[index].haveChecked = true
                    list[index].weekDay = ""
                } else {
                    logMessage("error day:%s in achievedDaysThisWeek")
                }
            }
        } else {
            logError("[showCheckInInfoView] achievedDaysThisWeek is null")
        }
        // Move Sunday to the end of the week
        list.add(list.removeAt(0))
        // The grid's adapter is created once and refilled on later binds.
        var adapter = calendarGrid.adapter as CalendarAdapter2?
        if (adapter == null) {
            adapter = CalendarAdapter2(contentView.context)
            adapter.setItems(list)
            calendarGrid.adapter = adapter
        } else {
            adapter.clear()
            adapter.setItems(list)
        }
    }
}
