/*
 * Loads the user's air class schedule from the repository and exposes it as LiveData: loading
 * status, voucher amount, a level and trial pair, the calendar strip of days, and the classes for
 * the selected day. loadData fetches the schedule, then flatMapAirClassSchedule builds the days,
 * fills dayToAirClassMap and picks a selected day. updateScheduleBySelectedCalendarDay then
 * publishes that day's classes. onSelectedCalendarDay moves the selection, and cancelReserved
 * reloads everything on success. Results are observed on the main thread, and each subscription is
 * added to the view model's composite disposable.
 */
package com.liulishuo.lingodarwin.corona.schedule.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.base.data.CalendarDay
import com.liulishuo.lingodarwin.corona.base.data.CoronaRepository
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.schedule.data.ThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.toStreamingClass
import com.liulishuo.lingodarwin.corona.schedule.data.toThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.corona.schedule.data.remote.AirClass
import com.liulishuo.lingodarwin.corona.schedule.data.remote.AirClassDaily
import com.liulishuo.lingodarwin.corona.schedule.data.remote.AirClassSchedule
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class CoronaScheduleViewModel(
    application: Application,
    private val repository: CoronaRepository
) : RxCompositeViewModel(application) {

    /**
     * Kept across reloads so the same day can be selected again by matching its timestamp, because
     * each reload builds new CalendarDay objects.
     */
    private var selectedCalendarDay: CalendarDay? = null

    // 0: success, 1: loading, 2: error
    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int>
        get() = loadingStatusLiveData

    private val voucherLiveData = MutableLiveData<Int>()
    val voucher: LiveData<Int>
        get() = voucherLiveData

    private val userLevelLiveData = MutableLiveData<Pair<Int, Boolean>>()
    val userLevel: LiveData<Pair<Int, Boolean>>
        get() = userLevelLiveData

    private val calendarDayLiveData = MutableLiveData<List<CalendarDay>>()
    val calendarDays: LiveData<List<CalendarDay>>
        get() = calendarDayLiveData

    /**
     * Keyed by the day's timestamp in milliseconds. It is never cleared, so a reload overwrites
     * entries for days it returns again but keeps days it no longer returns.
     */
    private val dayToAirClassMap = hashMapOf<Long, List<ScheduleTimeProvider>>()

    private val classesLiveData = MutableLiveData<List<ScheduleTimeProvider>>()
    val classes: LiveData<List<ScheduleTimeProvider>>
        get() = classesLiveData


    fun loadData() {
        // Status is set to loading before the request; the callbacks set it to 0 on success or 2
        // on failure.
        loadingStatusLiveData.value = 1

        repository
            .fetchAirClassSchedules()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                loadingStatusLiveData.value = 0
                voucherLiveData.value = it.voucherAmount
                userLevelLiveData.value = it.level to it.inTrial
                // Runs after voucher and level are posted, so their observers fire before the day
                // and class lists update.
                flatMapAirClassSchedule(it)
            }, {
                loadingStatusLiveData.value = 2
            }).addToCompositeDisposable(this)
    }

    private fun flatMapAirClassSchedule(schedule: AirClassSchedule) {
        val calendarDays = mutableListOf<CalendarDay>()

        // If there is a class day on the same day as the user's today, select it by default.
        var tmpSelectedCalendarDay: CalendarDay? = null
        val previousSelectedTimestamp = selectedCalendarDay?.timestampInMills

        val currentTimestamp = System.currentTimeMillis()

        // A null daily list yields an empty calendar and no selected day unless one matched
        // earlier.
        schedule.airClassDaily?.forEach {
            val calendarDay = convertAirClassDailyToCalenderDay(it)
            calendarDays.add(calendarDay)

            dayToAirClassMap[calendarDay.timestampInMills] = toCoronaClasses(it.airClass)

            // Today's day wins as the default selection. If several entries fall on today, the
            // last one wins. Earlier days are disabled and lose their dot.
            if (DateUtils.isSameDayInZone(it.dailyTimestamp * 1000, System.currentTimeMillis(), TimeZone.getDefault())) {
                tmpSelectedCalendarDay = calendarDay
            } else if (DateUtils.isBeforeDay(calendarDay.timestampInMills, currentTimestamp)) {
                calendarDay.enabled = false
                calendarDay.dot = false
            }
        }

        // Falls back to the previously selected timestamp. If neither matches, nothing is selected
        // and the classes LiveData keeps its old value.
        tmpSelectedCalendarDay = tmpSelectedCalendarDay
            ?: calendarDays.find { it.timestampInMills == previousSelectedTimestamp }
        tmpSelectedCalendarDay?.selected = true
        selectedCalendarDay = tmpSelectedCalendarDay

        calendarDayLiveData.value = calendarDays

        updateScheduleBySelectedCalendarDay()
    }

    private fun convertAirClassDailyToCalenderDay(airClassDaily: AirClassDaily): CalendarDay {
        val calendar = GregorianCalendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY

        // dailyTimestamp is in seconds. The label adds 1 because Calendar.MONTH is zero-based, so
        // 5 March shows as "3.5". DAY_OF_WEEK uses Calendar constants where Sunday is 1, and
        // setting firstDayOfWeek does not change them.
        calendar.timeInMillis = airClassDaily.dailyTimestamp * 1000

        return CalendarDay(
            airClassDaily.dailyTimestamp * 1000,
            "${calendar.get(Calendar.MONTH) + 1}" + "." + "${calendar.get(Calendar.DAY_OF_MONTH)}",
            calendar.get(Calendar.DAY_OF_WEEK),
            0,
            false,
            hasClass(airClassDaily.airClass),
            true
        )
    }

    /**
     * A day counts as having classes when either list has at least one item.
     */
    private fun hasClass(ac: AirClass): Boolean {
        return if (ac.liveClasses.isNullOrEmpty() && ac.sessions.isNullOrEmpty()) {
            false
        } else {
            true
        }
    }

    private fun toCoronaClasses(ac: AirClass): List<ScheduleTimeProvider> {
        val classes = mutableListOf<ScheduleTimeProvider>()

        ac.liveClasses?.forEach {
            classes.add(it.toThreeDimensionClass())
        }

        ac.sessions?.forEach {
            classes.add(it.toStreamingClass())
        }

        // Sorts by currentTime ascending. On equal times a StreamingClass comes before a
        // ThreeDimensionClass. Other ties keep their insertion order, so live classes stay ahead
        // of sessions.
        classes.sortWith(Comparator { o1, o2 ->
            val o1Time = o1.currentTime

            val o2Time = o2.currentTime

            if (o1Time < o2Time) {
                return@Comparator -1
            }

            if (o1Time > o2Time) {
                return@Comparator 1
            }

            if ((o1 is StreamingClass && o2 is ThreeDimensionClass)) {
                return@Comparator -1
            }

            if (o1 is ThreeDimensionClass && o2 is StreamingClass) {
                return@Comparator 1
            }

            return@Comparator 0
        })

        return classes
    }

    private fun updateScheduleBySelectedCalendarDay() {
        selectedCalendarDay?.let {
            // A day missing from the map shows an empty class list.
            classesLiveData.value = dayToAirClassMap[it.timestampInMills] ?: mutableListOf()
        }
    }

    fun onSelectedCalendarDay(calendarDay: CalendarDay) {
        // Tapping the already selected day does nothing and triggers no re-emit.
        if (selectedCalendarDay == calendarDay) {
            return
        }

        calendarDay.selected = true
        selectedCalendarDay?.selected = false
        selectedCalendarDay = calendarDay

        // Re-posts the same list, whose items were changed in place, so observers redraw the
        // selection flags.
        calendarDayLiveData.value = calendarDayLiveData.value
        updateScheduleBySelectedCalendarDay()
    }

    fun cancelReserved(streamingClass: StreamingClass, onErrorCallback: (Int) -> Unit) {
        // On success the whole schedule is reloaded to reflect the cancellation.
        repository.cancelSession(streamingClass.id).withModal()
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                loadData()
            }, {
                val code = RetrofitErrorHelper.toRestErrorModel(it).errorCode
                // Error code 70014 maps to the specific cancel-failed message; any other error
                // uses the default message.
                if (code == 70014) {
                    onErrorCallback(R.string.corona_reservation_cancel_reservation_failed)
                } else {
                    onErrorCallback(R.string.rest_error_default_msg)
                }

                CoronaLogger.debug("CoronaScheduleViewModel", "cancel reserved failed")
            })
            .addToCompositeDisposable(this)
    }
}
