/*
 * Exposes the check-in feature through the plugin system: createApi hands out a new
 * CheckinApiImpl, whose methods forward to an event bus, a network service, activities or a prize
 * dialog. The longest path is runAfterLogin, where a check-in request feeds
 * CheckinShareSubscriber, which refreshes the road map, opens the daily prize dialog and only then
 * runs the caller's Runnable. init does nothing, so the API needs no setup before use.
 */
package com.liulishuo.lingodarwin.checkin

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.checkin.activity.ReachTargetActivity
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.DrawPrizeData
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.dialog.CheckInPrizeDialog
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import com.liulishuo.lingodarwin.checkin.model.WechatCheckinResponse
import com.liulishuo.lingodarwin.checkin.model.toWechatCheckinSource
import com.liulishuo.lingodarwin.checkin.view.CheckinDetailActivity
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.overlord.home.event.DailyCheckinShareEvent
import com.liulishuo.overlord.home.event.EventPool
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.dwInject
import rx.Observable
import rx.Subscription
import rx.functions.Action1

/**
 * @see CheckinNavigator
 */
class CheckinPlugin : Plugin {

    fun getCheckinApi(): CheckinNavigator = CheckinApiImpl()

    /**
     * Each call builds a fresh CheckinApiImpl; the class holds no state, so instances are
     * interchangeable.
     */
    override fun createApi(): Any = getCheckinApi()

    override fun init(context: Context?) {
    }

    class CheckinApiImpl : CheckinNavigator {
        override fun updateTab(
            tabIndex: Int,
            isShow: Boolean
        ) {
            val event = DailyCheckinShareEvent(tabIndex, isShow)
            // Tab index and visibility travel as a DailyCheckinShareEvent on the shared EventPool
            // bus rather than by direct call.
            EventPool.instance.pool.post(event)
        }

        override fun getContinuousCheckinObservable(): Observable<ContinuousCheckin> {
            val checkinService: CheckinService = DWApi.get().getService(CheckinService::class.java)
            // No schedulers are applied here, so the caller decides which threads the request runs
            // and is observed on.
            return checkinService.getContinuousCheckin()
        }

        override fun showCheckinResult(
            fragment: Fragment,
            studyStatus: StudyStatus,
            checkin: ContinuousCheckin?,
            requestCode: Int
        ) {
            ReachTargetActivity.start(
                fragment,
                studyStatus,
                checkin,
                requestCode
            )
        }

        override fun showCheckinGuide(from: Activity) {
            CheckinDetailActivity.start(from)
        }

        override fun showDrawPrize(
            activity: Activity,
            prizeData: DrawPrizeData,
            callback: () -> Unit
        ) {
            // Opened with the NEWBIE source; ResultCallbackAction runs callback on every emitted
            // result, whatever its value.
            CheckInPrizeDialog.create(activity, SourceType.NEWBIE, prizeData)
                .subscribe(ResultCallbackAction(callback))
        }

        override fun runAfterLogin(
            activity: Activity,
            callback: Runnable
        ): Subscription {
            // The request runs on the io scheduler and is delivered on main, so the subscriber can
            // show dialogs; the returned Subscription lets the caller cancel it.
            return DWApi.get()
                .getService(CheckinService::class.java)
                .wechatCheckin(ShareApi.ShareChannel.WECHAT_CIRCLE.toWechatCheckinSource())
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .subscribe(
                    CheckinShareSubscriber(
                        activity = activity,
                        callback = callback,
                        context = activity,
                        showModal = true
                    )
                )
        }

        /**
         * context and showModal go to ModalSubscriber; activity hosts the prize dialog, and
         * callback is run only after that dialog emits.
         */
        class CheckinShareSubscriber(
            private val activity: Activity,
            private val callback: Runnable,
            context: Context?,
            showModal: Boolean
        ) : ModalSubscriber<WechatCheckinResponse>(context, showModal) {

            override fun onNext(response: WechatCheckinResponse) {
                handleCheckinResponse(response)
            }

            private fun handleCheckinResponse(response: WechatCheckinResponse) {
                // Base ModalSubscriber handling runs first, before the road map refresh and the
                // dialog.
                super.onNext(response)

                dwInject(RoadMapApi::class.java).refresh()

                // Daily-source prize dialog; its result, true, false or null, is passed to
                // BaseSubscriber and then callback runs regardless.
                CheckInPrizeDialog.create(activity, SourceType.DAILY)
                    .subscribe(object : BaseSubscriber<Boolean?>() {
                        override fun onNext(
                            aBoolean: Boolean?
                        ) {
                            onResultReceived(aBoolean)
                        }

                        private fun onResultReceived(aBoolean: Boolean?) {
                            super.onNext(aBoolean)
                            callback.run()
                        }
                    })
            }
        }

        /**
         * Adapts a Kotlin no-arg lambda to an Rx Action1, discarding the Boolean it receives.
         */
        private class ResultCallbackAction(private val callback: () -> Unit) :
            Action1<Boolean> {

            override fun call(b: Boolean?) {
                callback()
            }
        }
    }
}
