/*
 * Loads a class schedule from the repository, turns each daily entry into a calendar day plus a
 * sorted list of that day's classes, and publishes both through LiveData for a screen to observe.
 * loadData fetches the schedule and hands it to flatMapAirClassSchedule, which fills
 * dayToAirClassMap, picks the selected day and then calls updateScheduleBySelectedCalendarDay to
 * publish that day's classes. onSelectedCalendarDay moves the selection and republishes from the
 * same map. cancelReserved cancels a session and calls loadData again on success, so the calendar
 * is rebuilt and the earlier selection is kept unless a day matching today is present. Results are
 * observed on the UI scheduler, so LiveData values are set directly.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.base.data.B2BLiveRepository
import com.liulishuo.lingodarwin.b2blive.base.data.CalendarDay
import com.liulishuo.lingodarwin.b2blive.base.data.remote.Identity
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.schedule.data.AirClass2
import com.liulishuo.lingodarwin.b2blive.schedule.data.toStreamingClass
import com.liulishuo.lingodarwin.b2blive.schedule.data.ScheduleTimeSource
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.ClassSchedule
import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.Session
import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.SessionDaily
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Comparator
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.TimeZone

class CoronaScheduleViewModel(
    application: Application,
    private val repository: B2BLiveRepository
) : RxCompositeViewModel(application) {

    /**
     * Set from each loaded schedule and also added into the voucher total.
     */
    var demoVoucherAmount = 0
    /**
     * The day whose classes are shown. Its selected flag stays true while it is held here, and its
     * timestamp is used to restore the selection after a reload.
     */
    private var selectedCalendarDay: CalendarDay? = null

    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int>
        get() = loadingStatusLiveData

    private val voucherLiveData = MutableLiveData<Int>()
    val voucher: LiveData<Int>
        get() = voucherLiveData

    private val calendarDayLiveData = MutableLiveData<List<CalendarDay>>()
    val calendarDays: LiveData<List<CalendarDay>>
        get() = calendarDayLiveData

    /**
     * Keyed by a day's start timestamp in milliseconds (the API's seconds times 1000). Each entry
     * holds that day's classes, already sorted by toCoronaClasses.
     */
    private val dayToAirClassMap = HashMap<Long, List<ScheduleTimeSource>>()
    private val classesLiveData = MutableLiveData<List<ScheduleTimeSource>>()
    val classes: LiveData<List<ScheduleTimeSource>>
        get() = classesLiveData

    var identity: Int = Identity.UNKNOWN.ordinal

    fun loadData() {
        // Posts 1 before the request, 0 on success and 2 on error. On success, 0 is set before the
        // calendar is rebuilt.
        loadingStatusLiveData.value = 1
        repository.getClassSchedule()
            .observeOn(SchedulerProvider.ui())
            .subscribe(Consumer<ClassSchedule> {
                identity = it.identity
                demoVoucherAmount = it.demoVoucherAmount
                loadingStatusLiveData.value = 0
                // Total shown to the user; for example, voucherAmount 3 and demoVoucherAmount 2
                // publish 5.
                voucherLiveData.value = it.voucherAmount + it.demoVoucherAmount
                flatMapAirClassSchedule(it)
            }, Consumer {
                loadingStatusLiveData.value = 2
            }).addToCompositeDisposable(this)
    }

    private fun flatMapAirClassSchedule(schedule: ClassSchedule) {
        val calendarDays = mutableListOf<CalendarDay>()
        var toSelectCalendarDay: CalendarDay? = null
        // Captured before the loop because selectedCalendarDay is overwritten below. A null
        // previous selection matches no day in the fallback search.
        val previousSelectedTimestamp = selectedCalendarDay?.timestampInMills
        val currentTimestamp = System.currentTimeMillis()
        schedule.sessionDaily?.forEach {
            val airClassDaily = convertAirClassDailyToCalenderDay(it)
            calendarDays.add(airClassDaily)
            dayToAirClassMap[airClassDaily.timestampInMills] = it.sessions.toCoronaClasses()
            // Only the day matching the device's current date becomes the preselected day; if no
            // day matches, the day selected before the reload stays selected.
            if (DateUtils.isSameDayInZone(
                    it.dailyTimestamp * 1000,
                    System.currentTimeMillis(), TimeZone.getDefault()
                )
            ) {
                toSelectCalendarDay = airClassDaily
            } else {
                if (DateUtils.isBeforeDay(airClassDaily.timestampInMills, currentTimestamp)) {
                    // Days before today are disabled and lose their dot marker even if they had
                    // sessions. Today and later days keep enabled set to true.
                    airClassDaily.enabled = false
                    airClassDaily.dot = false
                }
            }
        }
        // Falls back to the previous selection only. If neither matches, the selection becomes
        // null, and the class list keeps its last value because
        // updateScheduleBySelectedCalendarDay then does nothing.
        toSelectCalendarDay = toSelectCalendarDay
            ?: calendarDays.find { it.timestampInMills == previousSelectedTimestamp }
        toSelectCalendarDay?.apply { selected = true }
        selectedCalendarDay = toSelectCalendarDay
        calendarDayLiveData.value = calendarDays
        updateScheduleBySelectedCalendarDay()
    }

    private fun convertAirClassDailyToCalenderDay(daily: SessionDaily): CalendarDay {
        val calendar = GregorianCalendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        // The API timestamp is in seconds, so it is multiplied by 1000 both for Calendar and for
        // the map key.
        calendar.timeInMillis = daily.dailyTimestamp * 1000
        // The label is month.day, with Calendar's zero-based month shifted by one; for example,
        // MONTH 2 and DAY_OF_MONTH 5 give "3.5". Dot is set only when the day has at least one
        // session.
        return CalendarDay(
            daily.dailyTimestamp * 1000,
            "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}",
            calendar.get(Calendar.DAY_OF_WEEK),
            0,
            false,
            dot = !daily.sessions.isNullOrEmpty(),
            enabled = true
        )
    }

    private fun updateScheduleBySelectedCalendarDay() {
        selectedCalendarDay?.run {
            // A day with no entry in the map shows an empty list rather than the previous day's
            // classes.
            classesLiveData.value = dayToAirClassMap[timestampInMills] ?: mutableListOf()
        }
    }

    fun onSelectedCalendarDay(calendarDay: CalendarDay) {
        // Re-selecting the current day returns early, so observers are not notified again.
        if (selectedCalendarDay == calendarDay) {
            return
        }
        calendarDay.selected = true
        selectedCalendarDay?.selected = false
        selectedCalendarDay = calendarDay
        // The flags were changed on objects already inside the published list, so the same list is
        // set again to make observers redraw.
        calendarDayLiveData.value = calendarDayLiveData.value
        updateScheduleBySelectedCalendarDay()
    }

    fun cancelReserved(
        streamingClass: StreamingClass,
        onErrorCallback: (Int) -> Unit
    ) {
        repository.cancelSession(streamingClass.id).withModal()
            .observeOn(SchedulerProvider.ui())
            .subscribe(Consumer {
                loadData()
            }, Consumer { error ->
                val restException = RetrofitErrorHelper.toRestErrorModel(error)

                // Only error code 70014 gets the specific cancellation-failed message; every other
                // code passes the default message id to the callback.
                when (restException.errorCode) {
                    70014 -> {
                        onErrorCallback(AppResourceIds.StringResources.b2blive_reservation_cancel_reservation_failed)
                    }
                    else -> {
                        onErrorCallback(AppResourceIds.StringResources.rest_error_default_msg)
                    }
                }
                B2BCourseLogger.logDebug("CoronaScheduleViewModel", "cancel reserved failed")
            }).addToCompositeDisposable(this)
    }

    /**
     * Called on a possibly null session list; null or empty input yields an empty list.
     */
    private fun List<Session>?.toCoronaClasses(): MutableList<ScheduleTimeSource> {
        val coronaClasses = mutableListOf<ScheduleTimeSource>()
        this?.forEach {
            coronaClasses.add(it.toStreamingClass())
        }
        coronaClasses.sortWith(Comparator { lhs, rhs ->
            // Same timestamp: streaming classes come before air classes.
            when {
                // Orders ascending by currentTimestamp; for example, 100 sorts before 200.
                lhs.currentTimestamp < rhs.currentTimestamp -> -1
                lhs.currentTimestamp > rhs.currentTimestamp -> 1
                (lhs is StreamingClass) and (rhs is AirClass2) -> -1
                (lhs is AirClass2) and (rhs is StreamingClass) -> 1
                else -> 0
            }
        })
        return coronaClasses
    }
}
