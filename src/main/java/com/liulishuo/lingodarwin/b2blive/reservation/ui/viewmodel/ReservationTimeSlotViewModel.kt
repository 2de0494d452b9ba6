/*
 * Backs a class-reservation screen. It loads a topic's schedule and turns each day into a
 * CalendarDay plus a list of time slots, then publishes days, teacher-type tags and filtered slots
 * through LiveData. loadData feeds flatMapReservationSchedule, which fills dayToTimeSlotMap,
 * preselects today and calls updateTagAndTimeSlotsBySelectedCalendarDay. That method copies the
 * chosen day's slots, rebuilds the tags and then filters; onCalenderSelected and onTagSelected
 * both re-enter this path. Selection flags live on the shared CalendarDay and
 * ReservationTypeSelection objects and are flipped in place, so the same lists are re-posted to
 * notify observers.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.base.data.B2BLiveRepository
import com.liulishuo.lingodarwin.b2blive.base.data.CalendarDay
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationClassTimeSlot
import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationType
import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationTypeSelection
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ReservationSchedule
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ScheduleDaily
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.util.DateUtils
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

class ReservationTimeSlotViewModel(
    application: Application,
    val streamingClass: StreamingClass,
    val topicId: String,
    private val repository: B2BLiveRepository
) : RxCompositeViewModel(application) {

    /**
     * Starts at SELECT_TIME and changes only through goReservationStep.
     */
    private val reservationStepLiveData = MutableLiveData(ReservationStep.SELECT_TIME)
    val reservationStep: LiveData<ReservationStep> = reservationStepLiveData

    private val tagsLiveData = MutableLiveData<List<ReservationTypeSelection>>()
    val tags: LiveData<List<ReservationTypeSelection>> = tagsLiveData

    private val calendarDaysLiveData = MutableLiveData<List<CalendarDay>>()
    val calendarDays: LiveData<List<CalendarDay>> = calendarDaysLiveData

    /**
     * Holds the selected day's slots before any tag filter. It is cleared and refilled on each day
     * change, and the tag filter always reads from it.
     */
    private val currentNotFilterReservationTimeSlots = mutableListOf<ReservationClassTimeSlot>()
    private val reservationTimeSlotsLiveData =
        MutableLiveData<List<ReservationClassTimeSlot>>()
    val reservationLessons: LiveData<List<ReservationClassTimeSlot>> =
        reservationTimeSlotsLiveData

    // 1: loading, 0: loaded, 2: error
    private val loadingStatusLiveData = MutableLiveData<Int>()
    val loadingStatus: LiveData<Int> = loadingStatusLiveData

    /**
     * Stays null when no loaded day is today, in which case no tags or slots are published until
     * the user picks a day.
     */
    private var selectedCalendarDay: CalendarDay? = null
    /**
     * Kept across day changes by type only: updateTagByNotFilterTimeSlots builds new tag objects
     * and reassigns this to the one whose type matches.
     */
    private var lastSelectedTag: ReservationTypeSelection? = null

    /**
     * Keyed by the day's timestamp in milliseconds (dailyTimestamp × 1000). A reload overwrites
     * matching keys but never removes old ones.
     */
    private val dayToTimeSlotMap = mutableMapOf<Long, List<ReservationClassTimeSlot>>()

    enum class ReservationStep {
        SELECT_TIME,
        CONFIRM,
        SUCCESS
    }

    fun loadData() {
        loadingStatusLiveData.value = 1
        repository.getSchedules(topicId)
            .observeOn(SchedulerProvider.ui())
            .subscribe({
                loadingStatusLiveData.value = 0
                // The loading status is set to 0 before the data is processed, so observers see
                // "loaded" before days and slots arrive.
                flatMapReservationSchedule(it.schedules)
            }, {
                loadingStatusLiveData.value = 2
            })
            .addToCompositeDisposable(this)
    }

    private fun flatMapReservationSchedule(
        scheduleDailyList: List<ScheduleDaily>
    ) {
        val calenderDayList = mutableListOf<CalendarDay>()
        var defaultSelectedCalendarDay: CalendarDay? = null
        for (scheduleDaily in scheduleDailyList) {
            val calendarDay = convertScheduleDailyToCalenderDay(scheduleDaily)
            calenderDayList.add(calendarDay)
            val reservationTimeSlotList = scheduleDaily.schedules.map {
                it.toTimeSlot()
            }
            // The map key must match CalendarDay.timestampInMills, because day selection later
            // looks slots up by that value.
            dayToTimeSlotMap[calendarDay.timestampInMills] = reservationTimeSlotList
            val today = System.currentTimeMillis()
            // Today's day becomes the default selection, and if several days match, the last one
            // wins. Earlier days are disabled and their description is reset to 0, the same value
            // convertScheduleDailyToCalenderDay uses for "no label".
            if (DateUtils.isSameDayInZone(calendarDay.timestampInMills, today, TimeZone.getDefault())) {
                defaultSelectedCalendarDay = calendarDay
            } else if (DateUtils.isBeforeDay(calendarDay.timestampInMills, today)) {
                calendarDay.enabled = false
                calendarDay.description = 0
            }
        }
        // If no day is today, nothing is marked selected, and the update below does nothing
        // because selectedCalendarDay is null.
        defaultSelectedCalendarDay?.selected = true
        selectedCalendarDay = defaultSelectedCalendarDay
        calendarDaysLiveData.value = calenderDayList
        updateTagAndTimeSlotsBySelectedCalendarDay()
    }

    /**
     * Converts second-based times to milliseconds and labels the slot "HH:mm-HH:mm". For example,
     * a slot from 09:00 to 09:25 gets the text "09:00-09:25".
     */
    private fun ReservationSchedule.toTimeSlot(): ReservationClassTimeSlot {
        val beginTimeText = DateUtils.formatTime(
            "HH:mm", startAtSec * 1000L
        )
        val endTimeText = DateUtils.formatTime(
            "HH:mm", endAtSec * 1000L
        )
        // True when no teacher entry has freeCount above zero, including when teacherStatus is
        // null or empty, because all on an empty list is true.
        val available = teacherStatus?.all { it.freeCount <= 0 } ?: true
        return ReservationClassTimeSlot(
            id,
            startAtSec * 1000L,
            "$beginTimeText-$endTimeText",
            available || !canReserve,
            teacherStatus?.takeIf {
                // An empty teacher list is treated like null and gives an empty type list.
                it.isNotEmpty()
            }?.map { status ->
                when (status.teacherType) {
                    // The server's integer teacher type is matched against the enum ordinals, and
                    // any other value maps to UNKNOWN.
                    TeacherType.CHINESE.ordinal -> TeacherType.CHINESE
                    TeacherType.FOREIGN.ordinal -> TeacherType.FOREIGN
                    else -> TeacherType.UNKNOWN
                }
            } ?: listOf(),
            available
        )
    }

    /**
     * True when the schedule is already reserved, has no teacher status, or has no teacher with a
     * free place.
     */
    private fun ReservationSchedule.notAvailable(): Boolean {
        if (reserved) {
            return true
        }
        val status = teacherStatus ?: return true
        return !status.any { it.freeCount > 0 }
    }

    private fun convertScheduleDailyToCalenderDay(scheduleDaily: ScheduleDaily): CalendarDay {
        // Uses the default time zone, so the month, day and weekday follow the device's zone.
        val calendar = GregorianCalendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.timeInMillis = scheduleDaily.dailyTimestamp * 1000L
        val timestamp = scheduleDaily.dailyTimestamp * 1000L
        // Calendar.MONTH is zero-based, so 1 is added; 5 March gives the label "3.5". DAY_OF_WEEK
        // returns Calendar's fixed constants whatever firstDayOfWeek is set to.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return CalendarDay(
            timestamp,
            "${month}.${day}",
            calendar.get(Calendar.DAY_OF_WEEK),
            if (scheduleDaily.schedules.isNotEmpty() && scheduleDaily.schedules.all {
                    it.notAvailable()
                }
            ) R.string.b2blive_reservation_lesson_not_available else 0,
            false,
            false,
            true
        )
    }

    /**
     * Tags are compared as the same object, so picking the current tag again skips the re-filter.
     * The list is re-posted unchanged because only the selected flags changed.
     */
    fun onTagSelected(tag: ReservationTypeSelection) {
        if (tag == lastSelectedTag) {
            return
        }
        tag.selected = true
        lastSelectedTag?.selected = false
        lastSelectedTag = tag
        tagsLiveData.value = tagsLiveData.value
        updateTimeSlotsByTag(tag)
    }

    private fun updateTagByNotFilterTimeSlots() {
        // Hides the tag bar when no slot carries a teacher type, which includes a day with no
        // slots, since all on an empty list is true.
        if (currentNotFilterReservationTimeSlots.all { it.type.isEmpty() }) {
            tagsLiveData.value = listOf()
        } else {
            val tags = mutableListOf(
                ReservationTypeSelection(
                    ReservationType.ALL, false
                ),
                ReservationTypeSelection(
                    ReservationType.FOREIGN_TEACHER, false
                ), ReservationTypeSelection(
                    ReservationType.CHINESE_TEACHER, false
                )
            )
            // Carries the earlier tag type over to the new tag objects so the filter survives a
            // day change.
            tags.forEach {
                if (it.type == lastSelectedTag?.type) {
                    it.selected = true
                    lastSelectedTag = it
                }
            }
            val haveSelected = tags.any {
                it.selected
            }
            // Falls back to the first tag, ALL, when no earlier type matched.
            if (!haveSelected) {
                tags.first().also {
                    it.selected = true
                    lastSelectedTag = it
                }
            }
            tagsLiveData.value = tags
        }
    }

    private fun updateTimeSlotsByTag(tag: ReservationTypeSelection?) {
        if (tag != null) {
            // The foreign and Chinese tags keep slots whose type list contains that teacher type
            // and whose available flag is false. ALL keeps every slot.
            reservationTimeSlotsLiveData.value = currentNotFilterReservationTimeSlots.filter {
                when (tag.type) {
                    ReservationType.FOREIGN_TEACHER -> {
                        it.type.contains(TeacherType.FOREIGN) && !it.available
                    }
                    ReservationType.CHINESE_TEACHER -> {
                        it.type.contains(TeacherType.CHINESE) && !it.available
                    }
                    else -> true
                }
            }
        } else {
            // A null tag publishes a copy of every unfiltered slot, so later clears of the backing
            // list don't change what observers hold.
            reservationTimeSlotsLiveData.value = currentNotFilterReservationTimeSlots.toList()
        }
    }

    private fun updateTagAndTimeSlotsBySelectedCalendarDay() {
        val calendarDay = selectedCalendarDay
        if (calendarDay != null) {
            // Re-posts the same day list so observers redraw the selection flags changed in
            // onCalenderSelected.
            calendarDaysLiveData.value = calendarDaysLiveData.value
            currentNotFilterReservationTimeSlots.clear()
            currentNotFilterReservationTimeSlots.addAll(
                (dayToTimeSlotMap[calendarDay.timestampInMills]) ?: listOf()
            )
            updateTagByNotFilterTimeSlots()
            // Must run after updateTagByNotFilterTimeSlots, which may replace lastSelectedTag;
            // when tags are hidden no tag applies and every slot of the day is shown.
            updateTimeSlotsByTag(lastSelectedTag.takeIf { tagsLiveData.value?.isNotEmpty() == true })
        }
    }

    fun onCalenderSelected(calendarDay: CalendarDay) {
        // Compared with ==, so choosing the already selected day does nothing.
        if (selectedCalendarDay == calendarDay) {
            return
        }
        calendarDay.selected = true
        selectedCalendarDay?.selected = false
        selectedCalendarDay = calendarDay
        updateTagAndTimeSlotsBySelectedCalendarDay()
    }

    fun reserveStreamingClass(
        timeSlotId: String,
        teacherType: TeacherType,
        successCallback: () -> Unit,
        errorCallback: (String) -> Unit
    ) {
        // Results are delivered on the UI scheduler, and the disposable is tied to this ViewModel.
        repository.reserveClass(
            timeSlotId, teacherType
        )
            .withModal().observeOn(SchedulerProvider.ui())
            .subscribe({
                successCallback()
            }, {
                val model = RetrofitErrorHelper.toRestErrorModel(it)
                // Three known server codes map to localized messages. Any other code shows the
                // server's own message, or the default REST error text if that message is empty.
                when (model.errorCode) {
                    70011 -> { // 已冻结
                        errorCallback(DWApplicationContext.getString(R.string.b2blive_reservation_reserve_failed_time_frozen))
                    }
                    70012 -> { // 已预约
                        errorCallback(DWApplicationContext.getString(R.string.b2blive_reservation_reserve_failed_already_reserved))
                    }
                    70013 -> { // 约课已满
                        errorCallback(DWApplicationContext.getString(R.string.b2blive_reservation_reserve_failed_schedule_full))
                    }
                    else -> {
                        val errorDesc = model.error
                        if (errorDesc.isNotEmpty()) {
                            errorCallback(model.error)
                        } else {
                            errorCallback(DWApplicationContext.getString(R.string.rest_error_default_msg))
                        }
                    }
                }
                // Logged after the error callback for every failed reservation, whatever the error
                // code.
                B2BCourseLogger.logDebug(
                    "ReservationTimeSlotViewModel",
                    "reserveStreamingClass FAILED id: $timeSlotId, teacherType: $teacherType"
                )
            })
            .addToCompositeDisposable(this)
    }

    /**
     * The only place the reservation step changes. Nothing here checks the order of steps.
     */
    fun goReservationStep(step: ReservationStep) {
        reservationStepLiveData.value = step
    }

}
