/*
 * Loads a topic's reservation schedules, turns them into calendar days and time slots, and filters
 * the slots by teacher-type tags as the user picks a day or a tag. loadData fetches the schedules,
 * and flatMapReservationSchedule builds one CalendarDay per daily schedule, storing that day's
 * slots in dayToTimeSlotMap under the day's millisecond timestamp. Picking a day copies its slots
 * into currentNotFilterReservationTimeSlots, rebuilds the tags from them and then filters them
 * with lastSelectedTag. Until loadData has succeeded and found today, no slots or tags are
 * published. reserveStreamingClass reports the outcome only through callbacks, and the step
 * LiveData changes only when goReservationStep is called.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.base.data.CalendarDay
import com.liulishuo.lingodarwin.corona.base.data.CoronaRepository
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.reservation.data.ReservationClassTimeSlot
import com.liulishuo.lingodarwin.corona.reservation.data.ReservationType
import com.liulishuo.lingodarwin.corona.reservation.data.SelectableReservationType
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ReservationSchedule
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ReservationSchedulesResponse
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ScheduleDaily
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import java.util.GregorianCalendar
import java.util.Calendar
import java.util.TimeZone

/**
 * Every state change goes through LiveData.value, which is a main-thread setter, so the public
 * methods are meant to be called on the main thread.
 */
class ReservationTimeSlotViewModel(
  application: Application,
  val streamingClass: StreamingClass,
  val topicId: String,
  private val repository: CoronaRepository
) : RxCompositeViewModel(application) {
  enum class ReservationStep {
    SELECT_TIME, CONFIRM, SUCCESS
  }

  private val reservationStepLiveData: MutableLiveData<ReservationStep> = MutableLiveData(
      ReservationStep.SELECT_TIME
  )
  val reservationStep: LiveData<ReservationStep> = reservationStepLiveData

  private val tagsLiveData: MutableLiveData<List<SelectableReservationType>> = MutableLiveData()
  val tags: LiveData<List<SelectableReservationType>> = tagsLiveData

  private val calendarDaysLiveData = MutableLiveData<List<CalendarDay>>()
  val calendarDays: LiveData<List<CalendarDay>> = calendarDaysLiveData

  /**
   * This stays null until a loaded day falls on today's date, and while it is null, selecting tags
   * or days publishes no slots.
   */
  private var selectedCalendarDay: CalendarDay? = null
  /**
   * This holds the selected day's slots before tag filtering, and it is the single source for both
   * building the tags and filtering the slots.
   */
  private val currentNotFilterReservationTimeSlots = mutableListOf<ReservationClassTimeSlot>()
  private val reservationTimeSlotsLiveData: MutableLiveData<List<ReservationClassTimeSlot>> =
    MutableLiveData()
  val reservationLessons: LiveData<List<ReservationClassTimeSlot>> = reservationTimeSlotsLiveData

  private val loadingStatusLiveData: MutableLiveData<Int> = MutableLiveData()
  val loadingStatus: LiveData<Int> = loadingStatusLiveData

  /**
   * This is kept across day changes so that a tag of the same type can stay selected on the newly
   * chosen day.
   */
  private var lastSelectedTag: SelectableReservationType? = null

  /**
   * Loads overwrite entries with the same timestamp but never clear the map, so days from an
   * earlier load remain.
   */
  private val dayToTimeSlotMap = hashMapOf<Long, List<ReservationClassTimeSlot>>()

  fun loadData() {
    // 1: loading, 0: normal, 2: error
    loadingStatusLiveData.value = 1
    repository
        .fetchSchedules(topicId)
        .compose(SchedulerProvider.instance.applySchedulers<ReservationSchedulesResponse>())
        .subscribe({
          loadingStatusLiveData.value = 0
          // A failed fetch only sets status 2, leaving any previously published days and slots as
          // they were.
          flatMapReservationSchedule(it.schedules)
        }, {
          loadingStatusLiveData.value = 2
        })
        .addToCompositeDisposable(this)
  }

  /**
   * For example, with days for yesterday, today and tomorrow, yesterday is disabled with its
   * description cleared, and today becomes the selected day.
   */
  private fun flatMapReservationSchedule(schedules: List<ScheduleDaily>) {
    val days = mutableListOf<CalendarDay>()
    var firstAvailableDay: CalendarDay? = null
    schedules.forEach { daily ->
      val day = convertScheduleDailyToCalenderDay(daily)
      days.add(day)
      val slots = daily.schedules
      dayToTimeSlotMap[day.timestampInMills] = slots.map { slot ->
        slot.toTimeSlot()
      }
      val today = System.currentTimeMillis()
      if (DateUtils.isSameDayInZone(day.timestampInMills, today, TimeZone.getDefault())) {
        //选中今天
        firstAvailableDay = day
      } else if (DateUtils.isBeforeDay(day.timestampInMills, today)) {
        // Clearing the description here overrides any "not available" text set for a past day.
        day.enabled = false
        day.description = 0
      }
    }
    // If no day matches today's date, nothing is selected, and the update below returns without
    // publishing tags or slots.
    firstAvailableDay?.selected = true
    selectedCalendarDay = firstAvailableDay
    calendarDaysLiveData.value = days
    updateTagAndTimeSlotsBySelectedCalendarDay()
  }

  private fun ReservationSchedule.toTimeSlot(): ReservationClassTimeSlot {
    // The schedule times are in seconds and are scaled to milliseconds before formatting and
    // storing.
    val formatStartTime = DateUtils.formatTime("HH:mm", this.startTimeAtSec * 1000)
    val formatEndTime = DateUtils.formatTime("HH:mm", this.endTimeAtSec * 1000)

    // This is true when teacherStatus is null or empty, or when every freeCount is 0 or less; for
    // example, the counts [0, 2] give false.
    val allStatusSoldOut = this.teacherStatus?.all {
      it.freeCount <= 0
    } ?: true
    val reservationTypes = this
        .teacherStatus
        ?.takeIf { it.isNotEmpty() }
        ?.map {
          // The raw int is matched against the enum ordinals, so any other value maps to UNKNOWN.
          // A null or empty status list gives no types, and a day with only such slots hides the
          // tags.
          when (it.teacherType) {
            TeacherType.CHINESE.ordinal -> TeacherType.CHINESE
            TeacherType.FOREIGN.ordinal -> TeacherType.FOREIGN
            else -> TeacherType.UNKNOWN
          }
        } ?: emptyList()

    return ReservationClassTimeSlot(
      scheduleId = this.id,
      startTime = this.startTimeAtSec * 1000,
      time = "$formatStartTime-$formatEndTime",
      reserved = allStatusSoldOut || !this.canReserve,
      type = reservationTypes,
      canReserve = allStatusSoldOut
    )
  }

  /**
   * The `!= true` check makes a null teacherStatus count as not available, as does a list in which
   * no entry has a freeCount above 0.
   */
  private fun ReservationSchedule.notAvailable(): Boolean {
    return reserved || this.teacherStatus?.any { it.freeCount > 0 } != true
  }

  private fun convertScheduleDailyToCalenderDay(
    scheduleDaily: ScheduleDaily
  ): CalendarDay {
    val calendar = GregorianCalendar.getInstance()
    calendar.firstDayOfWeek = Calendar.MONDAY
    calendar.timeInMillis = scheduleDaily.dailyTimestamp * 1000

    val timestampInMills = scheduleDaily.dailyTimestamp * 1000
    // Calendar months are 0-based, so 5 March in the default time zone gives "3.5".
    val monthText = (calendar.get(Calendar.MONTH) + 1).toString()
    val dayText = calendar.get(Calendar.DAY_OF_MONTH)

    val month = "$monthText.$dayText"
    // This is a Calendar day-of-week constant (Sunday = 1 … Saturday = 7), and setting
    // firstDayOfWeek does not change it.
    val day = calendar.get(Calendar.DAY_OF_WEEK)

    // The not-available string id is set only when a day has schedules and every one of them is
    // not available; an empty day keeps 0.
    val description = if (scheduleDaily.schedules.isEmpty()) {
      0
    } else {
      val isDayFullyBooked = scheduleDaily.schedules.all {
        it.notAvailable()
      }
      if (isDayFullyBooked) CoronaResources.CoronaStrings.corona_reservation_lesson_not_available else 0
    }

    return CalendarDay(timestampInMills, month, day, description, false, false, true)
  }

  fun onTagSelected(tag: SelectableReservationType) {
    // Picking the already selected tag does nothing, so the list is not re-emitted.
    if (tag == lastSelectedTag) {
      return
    }
    tag.selected = true
    lastSelectedTag?.selected = false
    lastSelectedTag = tag
    // The same list is assigned again so that observers redraw the mutated selected flags.
    tagsLiveData.value = tagsLiveData.value
    updateTimeSlotsByTag(tag)
  }

  /**
   * The tags are hidden when no slot has a teacher type, including when the day has no slots;
   * lastSelectedTag is kept in that case.
   */
  private fun updateTagByNotFilterTimeSlots() {
    if (currentNotFilterReservationTimeSlots.all {
          it.type.isEmpty()
        }
    ) {
      tagsLiveData.value = emptyList()
      return
    }

    // Fresh tag objects are built on each call, so the selection carries over only by type. For
    // example, a FOREIGN_TEACHER tag picked on the previous day selects the new FOREIGN_TEACHER
    // tag.
    val tags = mutableListOf<SelectableReservationType>()
        .apply {
          add(SelectableReservationType(ReservationType.ALL, false))
          add(SelectableReservationType(ReservationType.FOREIGN_TEACHER, false))
          add(SelectableReservationType(ReservationType.CHINESE_TEACHER, false))
        }

    tags.forEach { tag ->
      val foundTypeInLastSelectedTag = tag.type == lastSelectedTag?.type
      if (foundTypeInLastSelectedTag) {
        tag.selected = true
        lastSelectedTag = tag
      }
    }

    //如果之前没有选中的或者之前的selectableReservationType没有在tags中找到，则默认选中第一个
    if (tags.none { it.selected }) {
      tags.first().selected = true
      lastSelectedTag = tags.first()
    }

    tagsLiveData.value = tags
  }

  /**
   * For example, given slot A [CHINESE] that is reserved and slot B [CHINESE, FOREIGN] that is
   * free, CHINESE_TEACHER shows only B, while ALL shows both A and B.
   */
  private fun updateTimeSlotsByTag(tag: SelectableReservationType?) {
    if (tag == null) {
      // With a null tag the whole day is shown, copied so that the published list does not change
      // when the backing list is cleared.
      reservationTimeSlotsLiveData.value = currentNotFilterReservationTimeSlots.toList()
      return
    }
    val filteredTimeSlots = mutableListOf<ReservationClassTimeSlot>()
    currentNotFilterReservationTimeSlots.forEach { slot ->
      if (when (tag.type) {
            ReservationType.CHINESE_TEACHER -> slot.type.contains(TeacherType.CHINESE) && !slot.reserved
            ReservationType.FOREIGN_TEACHER -> slot.type.contains(TeacherType.FOREIGN) && !slot.reserved
            else -> true
          }
      ) {
        filteredTimeSlots.add(slot)
      }
    }
    reservationTimeSlotsLiveData.value = filteredTimeSlots
  }

  private fun updateTagAndTimeSlotsBySelectedCalendarDay() {
    selectedCalendarDay?.let { selectedDay ->
      calendarDaysLiveData.value = calendarDaysLiveData.value
      currentNotFilterReservationTimeSlots.clear()
      currentNotFilterReservationTimeSlots.addAll(
          dayToTimeSlotMap[selectedDay.timestampInMills] ?: emptyList()
      )
      updateTagByNotFilterTimeSlots()
      // Called after the tags are rebuilt so filtering uses the carried-over or default tag; when
      // tags are hidden no tag applies and every slot of the day is shown.
      updateTimeSlotsByTag(lastSelectedTag.takeIf { tagsLiveData.value?.isNotEmpty() == true })
    }
  }

  /**
   * The new day is marked selected before the old one is cleared, and picking the same instance
   * again returns early.
   */
  fun onCalenderSelected(calendarDay: CalendarDay) {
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
    errorCallback: (Int) -> Unit
  ) {
    // On success only successCallback runs, and the step is not advanced here.
    repository
        .reserveClass(timeSlotId, teacherType)
        .withModal()
        .compose(SchedulerProvider.instance.applySchedulers<Unit>())
        .subscribe({
          successCallback.invoke()
        }, {
          // Codes 70011, 70012 and 70013 each map to their own message resource, and any other
          // code gets the default error message; the failure is logged after the callback.
          when (RetrofitErrorHelper.parse(it).errorCode) {
            70011 -> {
              errorCallback.invoke(CoronaResources.CoronaStrings.corona_reservation_reserve_failed_time_frozen)
            }
            70012 -> {
              errorCallback.invoke(CoronaResources.CoronaStrings.corona_reservation_reserve_failed_already_reserved)
            }
            70013 -> {
              errorCallback.invoke(CoronaResources.CoronaStrings.corona_reservation_reserve_failed_schedule_full)
            }
            else -> errorCallback.invoke(CoronaResources.CoronaStrings.rest_error_default_msg)
          }
          CoronaLogger.debug(
              "ReservationTimeSlotViewModel",
              "reserveStreamingClass FAILED id: $timeSlotId, teacherType: $teacherType"
          )
        })
        .addToCompositeDisposable(this)
  }

  /**
   * This is the only writer of the reservation step.
   */
  fun goReservationStep(step: ReservationStep) {
    reservationStepLiveData.value = step
  }
}
