/*
 * Loads check-in data for a detail screen and reports it to a CheckinDataListener. onRefresh
 * fetches six sources together, combines them into one CheckinDetailInfo and unpacks its fields
 * into a single onDataLoaded call on the main thread. onProgressChanged fetches only a three-month
 * calendar window ending at a chosen month. Both paths turn the server's calendar response into
 * CheckInRecordModel lists through convertRecords, and both register their subscriptions with the
 * activity. Every field is a val, so the methods share no mutable state.
 */
package com.liulishuo.lingodarwin.checkin.presenter

import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.checkin.CheckinLogger
import com.liulishuo.lingodarwin.checkin.callback.CheckinCallbacks
import com.liulishuo.lingodarwin.checkin.model.CheckInRecordModel
import com.liulishuo.lingodarwin.checkin.model.CheckInRecordModel.CheckInRecordDayModel
import com.liulishuo.lingodarwin.checkin.model.CheckinCalendarInfo
import com.liulishuo.lingodarwin.checkin.model.CheckinDetailInfo
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import rx.Observable
import rx.functions.Func6

/**
 * The service defaults to the one obtained from DWApi, and callers can pass in another
 * CheckinService instead.
 */
class CheckinDetailPresenter(private val detailView: CheckinCallbacks.CheckinDataListener, private val activity: BaseActivity, private val checkinService: CheckinService = DWApi.get().getService(CheckinService::class.java)) : CheckinCallbacks.CheckinActionListener {

    /**
     * Requests the current month and the two before it, three calendar months in all. For example,
     * a current month of 03 gives a start of 01, while a current month of 01 wraps to 11 of the
     * previous year.
     */
    override fun onRefresh() {
        val dateFormat = SimpleDateFormat("yyyyMM", Locale.CHINA)
        // we fetch history from now - 2 months to now
        val currentDate = GregorianCalendar()
        val end = dateFormat.format(currentDate.time)
        CheckinLogger.logDebug("CheckinDetailPresenter", "end format:" + end)
        // A yyyyMM string parses to an int equal to year * 100 + month. getMonthlyCheckin receives
        // both of its bounds in that form.
        val endMonth = Integer.parseInt(end)

        // add shifts currentDate itself back two months, so the format call below reads the
        // shifted time rather than the current one.
        val date = currentDate.add(GregorianCalendar.MONTH, -2)
        CheckinLogger.logDebug("CheckinDetailPresenter", "currentDate add -2 :" + date)
        val start = dateFormat.format(currentDate.time)
        CheckinLogger.logDebug("CheckinDetailPresenter", "begin format:" + start)
        val startMonth = Integer.parseInt(start)
        // zip emits once, after every source has produced a value. An error from any of the four
        // unguarded sources ends the whole stream in onError. Errors from grouping and continuous
        // check-in are replaced with null through onErrorReturn, so those two fields can arrive as
        // null. The award rules are converted with toObservable so that zip can take them.
        val observable = Observable.zip(checkinService.getDailyCheckin(), checkinService.getMonthlyCheckin(startMonth, endMonth), checkinService.getStudyStatus(), checkinService.getGrouping().onErrorReturn(IgnoreErrorFirst), checkinService.getContinuousCheckin().onErrorReturn(IgnoreErrorSecond), checkinService.getAwardRules().toObservable(), Func6 { info, calendarInfo, status, groupingInfo, continuousCheckin, awardRule ->
            val records = convertRecords(calendarInfo)
            val hasOld = calendarInfo.hasOld
            CheckinDetailInfo(info, records, hasOld, status, groupingInfo, continuousCheckin, awardRule)
        })


        // No subscribeOn is applied here; observeOn only moves delivery of onNext and onError to
        // the main thread.
        val subscription = observable.observeOn(Schedulers2.mainThread())
                .subscribe(object : BaseSubscriber<CheckinDetailInfo>() {
                    override fun onNext(checkinDetailInfo: CheckinDetailInfo) {
                        super.onNext(checkinDetailInfo)
                        val studyTimeRank = checkinDetailInfo.checkinInfo.studyTimeRank
                        val studyTimeRankYesterday = checkinDetailInfo.checkinInfo.studyTimeRankYesterday
                        val list = checkinDetailInfo.checkInRecordModelList
                        val isCheckedIn = checkinDetailInfo.checkinInfo.checked
                        val timeSecs = checkinDetailInfo.checkinInfo.studyInSecs
                        // Any time from 1 to 60 seconds shows as 1 minute, and other times are
                        // divided by 60 with truncation. For example, 0 gives 0, 45 gives 1, 61
                        // gives 1 and 150 gives 2.
                        val minTime = if (1 <= timeSecs && 60 >= timeSecs) 1 else checkinDetailInfo.checkinInfo.studyInSecs / 60
                        val month = checkinDetailInfo.checkinInfo.continuouslyDays
                        val totalDays = checkinDetailInfo.checkinInfo.accruedDays

                        val ccStudyStatus = checkinDetailInfo.ccStudyStatusModel
                        val groupingInfo = checkinDetailInfo.groupingInfo

                        val continuousCheckin = checkinDetailInfo.continuousCheckin

                        val awardRule = checkinDetailInfo.awardRule
                        detailView.onDataLoaded(studyTimeRank, studyTimeRankYesterday, list, isCheckedIn, minTime, month, totalDays, ccStudyStatus, groupingInfo, continuousCheckin, awardRule)
                        // When hasOld is false, onCheckinStarted is called after the data callback
                        // as well.
                        if (!checkinDetailInfo.hasOld) {
                            detailView.onCheckinStarted()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failure in any unguarded source, or in the combiner, reaches this
                        // handler, and the listener then gets only onCheckinFailed.
                        detailView.onCheckinFailed()
                    }
                })

        // The subscription is passed to the activity through addSubscription, and the presenter
        // keeps no reference to it.
        activity.addSubscription(subscription)
    }

    /**
     * Builds one record per month entry, in server order. Day numbers come from each day's
     * position in the list, so the list is assumed to start at day 1 with no gaps.
     */
    private fun convertRecords(calendarInfo: CheckinCalendarInfo): MutableList<CheckInRecordModel> {
        val list = mutableListOf<CheckInRecordModel>()
        for (detail in calendarInfo.detail) {
            val checkInRecord = CheckInRecordModel()
            checkInRecord.year = detail.year
            // The server's month is 1-based, and subtracting one gives the 0-based month the
            // Calendar classes use; for example, 3 becomes 2.
            checkInRecord.month = detail.month - 1
            checkInRecord.days = ArrayList<CheckInRecordDayModel>()
            var index = 0
            val length = detail.days.size
            while (index < length) {
                val day = detail.days[index]
                val model = CheckInRecordDayModel()
                // The pre-increment advances the loop and also supplies the 1-based day number, so
                // element 0 becomes day 1.
                model.day = ++index
                model.isCheckedIn = day.checked
                model.studyInSecs = day.studyInSecs
                model.secsPerDay = day.secsPerDay
                model.checkType = day.checkType
                checkInRecord.days.add(model)
            }
            list.add(checkInRecord)
        }
        return list
    }

    /**
     * month is 1-based, as the month - 1 passed to GregorianCalendar shows. The window ends at
     * that month and starts two months earlier, so month 2 gives a start of month 12 of the
     * previous year.
     */
    override fun onProgressChanged(year: Int, month: Int) {
        val dateFormat =
                SimpleDateFormat("yyyyMM", Locale.CHINA)
        // we fetch history from the given month - 2 months to the given month
        val currentDate = GregorianCalendar(year, month - 1, 1)
        val endDay = dateFormat.format(currentDate.time)
        CheckinLogger.logDebug("CheckinDetailPresenter", "end format:" + endDay)
        val endMonth = Integer.parseInt(endDay)

        val date = currentDate.add(GregorianCalendar.MONTH, -2)
        CheckinLogger.logDebug("CheckinDetailPresenter", "currentDate add -2 :" + date)
        val startDay = dateFormat.format(currentDate.time)
        CheckinLogger.logDebug("CheckinDetailPresenter", "begin format:" + startDay)
        val startMonth = Integer.parseInt(startDay)
        val subscription =
                checkinService.getMonthlyCheckin(startMonth, endMonth)
                        .observeOn(Schedulers2.mainThread())
                        .subscribe(object : BaseSubscriber<CheckinCalendarInfo>() {
                            override fun onNext(calendarInfo: CheckinCalendarInfo) {
                                super.onNext(calendarInfo)
                                val records = convertRecords(calendarInfo)
                                // hasOld decides which callback receives the converted records:
                                // onHistoryLoaded when it is true, onHistoryUpdated when it is
                                // false.
                                if (calendarInfo.hasOld) {
                                    detailView.onHistoryLoaded(records)
                                } else {
                                    detailView.onHistoryUpdated(records)
                                }

                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                detailView.onCheckinSucceeded()
                            }
                        })
        // This request is registered with the activity in the same way as the one in onRefresh.
        activity.addSubscription(subscription)
    }
}
