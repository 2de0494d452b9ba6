/*
 * Routes each Bell launch to a lesson, the entrance screen, a purchase page or the pt entry page,
 * based on the intent extras that initPage reads. A lesson id leads to a zipped lesson and AB test
 * request, decoded to a LessonInfo and passed to BellActivity, with a confirmation dialog if a
 * different lesson is cached. A tab leads straight to BellEntranceActivity. With neither,
 * validatePurchase runs, and it may chain into checkIfShouldShowPt. A failed request stores itself
 * in ptFallbackAction so the shared error dialog can retry it, and getRoutes maps URL query
 * parameters onto the same extras.
 */
package com.liulishuo.engzo.bell.business.activity

import android.content.Intent
import android.os.Bundle
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.api.requestAbTests
import com.liulishuo.engzo.bell.business.logging.BellEntranceTag
import com.liulishuo.engzo.bell.business.livedata.LessonsRefreshRegistry
import com.liulishuo.engzo.bell.business.model.BellAbTest
import com.liulishuo.engzo.bell.business.model.BellLessonResponse
import com.liulishuo.engzo.bell.business.model.ReadPtReportTimestampResponse
import com.liulishuo.engzo.bell.business.model.decodeToLessonInfo
import com.liulishuo.engzo.bell.business.receiver.BellReminderReceiver
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.lingodarwin.center.analytics.ClassNameFilter
import com.liulishuo.lingodarwin.center.dispatcher.QueryParam
import com.liulishuo.lingodarwin.center.dispatcher.MultiHostRoute
import com.liulishuo.lingodarwin.center.dispatcher.SimpleConverter
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Entrance of Bell module. Do dispatch strategy here, and launch [BellEntranceActivity]
 */
open class BellDispatchActivity : BaseBellActivity() {

    /**
     * Holds whichever of validatePurchase or checkIfShouldShowPt failed last, so retry repeats
     * only that step; stays null until a request fails.
     */
    private var ptFallbackAction: (() -> Unit)? = null
    /**
     * Set in initPage before any branch runs, because launchBellEntranceActivity reads it when
     * deciding whether to start a second entrance activity.
     */
    private var fromNotification: Boolean = false
    /**
     * Given to BellActivity.launch as its starter, so starting the lesson screen and closing this
     * dispatcher happen together.
     */
    private val activityStarter: (Intent) -> Unit = {
        startActivity(it)
        finish()
    }

    /**
     * Branch priority is lesson id, then tab, then the purchase checks; e.g. extras bell_lessonId
     * "abc" and bell_tab "learning" open the lesson and ignore the tab.
     */
    override fun initPage(bundle: Bundle?) {
        super.initPage(bundle)
        val tab = intent.getStringExtra("bell_tab")
        val lessonId = intent.getStringExtra("bell_lessonId")
        // 设置一个默认值
        val lessonSource = intent.getIntExtra("bell_lesson_source", 0)
        // A missing or empty entrance extra becomes "1".
        val launchLessonEntrance = intent.getStringExtra("bell_lesson_entrance")
                .let { if (it.isNullOrEmpty()) "1" else it }
        fromNotification = intent.getBooleanExtra("engzo_from_notification", false)
        when {
            !lessonId.isNullOrEmpty() -> launchBellLesson(lessonId, lessonSource, launchLessonEntrance)
            !tab.isNullOrEmpty() -> launchBellEntranceActivity(tab)
            else -> validatePurchase()
        }
        // A restored instance has a non-null bundle, so the notification click is logged only on
        // first creation, not again on recreation.
        if (bundle == null && fromNotification) {
            BellReminderReceiver.doUmsAction("click_reminder_notice")
        }
    }

    /**
     * Reached only when validatePurchase gets a status other than 1 or 3.
     */
    private fun checkIfShouldShowPt() {
        DWApi.get().getBellService()
            .getPtReportTimestamp()
            .observeOn(SchedulerProvider.main())
            .compose(SingleProgressTransformer(this))
            .doOnSuccess(PtReportTimestampLogger)
            .map(PtReportTimestampFilter)
            .subscribe({
                // True means PtReportTimestampFilter found a non-null, non-zero timestamp.
                if (it) launchBellEntranceActivity() else openPtEntry()
            }, {
                BellEntranceTag.logThrowable(it, "error while requesting pt report ts")
                // Retry repeats only this request, because the purchase check already succeeded.
                ptFallbackAction = ::checkIfShouldShowPt
                showNetworkErrorDialog()
            }).let { addDisposable(it) }
    }

    /**
     * Status 1 opens the basic purchase page and status 3 the renewal page; any other value moves
     * on to the pt report check.
     */
    private fun validatePurchase() {
        DWApi.get().getBellService()
            .getMine()
            .observeOn(SchedulerProvider.main())
            .compose(SingleProgressTransformer(this))
            .subscribe({
                when (it.status) {
                    1 -> openBasicPurchase()
                    3 -> openRenewPurchase()
                    else -> checkIfShouldShowPt()
                }
            }, {
                BellEntranceTag.logThrowable(it, "error while requesting purchase status")
                // Here retry starts the whole chain again from the purchase check.
                ptFallbackAction = ::validatePurchase
                showNetworkErrorDialog()
            }).let { addDisposable(it) }
    }

    /**
     * Retry runs ptFallbackAction, and exit finishes this activity.
     */
    private fun showNetworkErrorDialog() {
        DialogBuilder.create(this)
            .setTitleText(R.string.bell_network_error)
            .setContentText(R.string.bell_no_network_please_retry)
            .setPositiveText(R.string.bell_network_retry)
            .setNegativeText(R.string.bell_network_exit)
            .setButtonClickListener { isPositive, _ ->
                if (isPositive) ptFallbackAction?.invoke() else finish()
                false
            }.show()
    }

    /**
     * With the default tab, the bell_tab extra is put as null.
     */
    private fun launchBellEntranceActivity(tab: String? = null) {
        // For notification launches, if ClassNameFilter reports an entrance activity by that class
        // name, this dispatcher closes instead of starting another one.
        if (fromNotification) {
            BellEntranceActivity::class.java.canonicalName?.let {
                val alive = ClassNameFilter.containsClassName(it)
                BellEntranceTag.debug("hasAliveEntranceActivity? $alive")
                if (alive) {
                    // keep only one entrance activity alive
                    finish()
                    return
                }
            }
        }
        Intent(
            this,
            BellEntranceActivity::class.java
        ).run {
            putExtra("bell_tab", tab)
            startActivity(this)
        }
        finish()
    }

    /**
     * The purchase and pt entry openers all read a page address from the AppConfig snapshot, hand
     * it to WebNavigator, and close this dispatcher.
     */
    private fun openBasicPurchase() {
        ServiceLocator.get(WebNavigator::class.java)
            .openApp(this, AppConfig.getSnapshot().getValue("bell.basicPurchase") as String?)
        finish()
    }

    private fun openRenewPurchase() {
        ServiceLocator.get(WebNavigator::class.java)
            .openApp(this, AppConfig.getSnapshot().getValue("bell.renewPurchase") as String?)
        finish()
    }

    private fun openPtEntry() {
        ServiceLocator.get(WebNavigator::class.java)
            .openApp(this, AppConfig.getSnapshot().getValue("bell.ptEntry") as String?)
        finish()
    }

    private fun launchBellLesson(lessonId: String?, lessonSource: Int, entrance: String) {
        if (lessonId == null) {
            BellEntranceTag.error("[launchBellLesson] failed. lessonId is null")
            finish()
        }
        // zip emits once both requests succeed; the AB test result is Unit, so it only delays the
        // launch until the AB tests are loaded.
        Single
            .zip(
                DWApi.get().getBellService().getLesson(lessonId!!, lessonSource),
                requestAbTests(),
                LessonAbTestZipper
            )
            .map(LessonInfoMapper)
            .subscribeOn(SchedulerProvider.computation())
            .observeOn(SchedulerProvider.main())
            .compose(SingleProgressTransformer(this))
            .subscribeWith(object : ErrorObserver<Pair<LessonInfo, String>>() {

                override fun onSuccess(pair: Pair<LessonInfo, String>) {
                    val (lessonInfo, abTest) = pair
                    // The cached id and source describe the lesson already in progress and decide
                    // whether starting this one needs confirmation.
                    val localLessonId = LessonCache.getLessonId()
                    val localLessonSource = LessonCache.getLessonSource()?.toIntOrNull()
                    // A missing or non-numeric cached source counts as not 6.
                    val isPt = localLessonSource?.let { it == 6 }
                        ?: false
                    // Confirmation is asked only when a different lesson is cached and neither the
                    // cached nor the requested source is 6; e.g. cached L1 with source 2, and a
                    // request for L2 with source 0, shows the dialog, but source 6 launches
                    // directly.
                    if (localLessonId != null &&
                        lessonInfo.lesson_id != localLessonId &&
                        lessonSource != 6 &&
                        !isPt
                    ) {
                        // need to reset lesson
                        DialogBuilder.create(this@BellDispatchActivity)
                            .setButtonClickListener { isPositive, _ ->
                                if (isPositive) {
                                    BellActivity.launch(
                                        this@BellDispatchActivity,
                                        lessonInfo,
                                        entrance,
                                        lessonSource,
                                        abTest,
                                        starter = activityStarter
                                    )
                                } else {
                                    finish()
                                }
                                false
                            }
                            .setTitleText(R.string.bell_change_study_lesson_title)
                            .setNegativeText(R.string.bell_think_again)
                            .setPositiveText(R.string.bell_ensure_start)
                            .setContentText(R.string.bell_clear_previous_progress)
                            .show()
                    } else {
                        BellActivity.launch(
                            this@BellDispatchActivity,
                            lessonInfo,
                            entrance,
                            lessonSource,
                            abTest,
                            starter = activityStarter
                        )
                    }
                }

                // A failed lesson request, AB test request or decode lands here, and it closes the
                // dispatcher after logging.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    BellEntranceTag.logThrowable(e, "[launchBellLesson] failed. lessonId: $lessonId")
                    finish()
                }
            })
            .let { addDisposable(it) }
    }

    /**
     * Pairs the lesson response with BellAbTest.getAcceptorAbVersion(), read after the AB test
     * request has completed.
     */
    private object LessonAbTestZipper : BiFunction<BellLessonResponse, Unit, Pair<BellLessonResponse, String>> {
        override fun apply(lessonInfoPb: BellLessonResponse, ignored: Unit): Pair<BellLessonResponse, String> =
            lessonInfoPb to BellAbTest.getAcceptorAbVersion()
    }

    private object LessonInfoMapper : Function<Pair<BellLessonResponse, String>, Pair<LessonInfo, String>> {
        override fun apply(pair: Pair<BellLessonResponse, String>): Pair<LessonInfo, String> {
            // Runs once for each successful zip, before the lesson payload is decoded.
            LessonsRefreshRegistry.mark(3)
            return pair.first.lessonInfoPb.decodeToLessonInfo() to pair.second
        }
    }

    private object PtReportTimestampFilter : Function<ReadPtReportTimestampResponse, Boolean> {
        /**
         * Null and 0 both mean no report; e.g. timestamp 0 gives false, and the pt entry page
         * opens.
         */
        override fun apply(it: ReadPtReportTimestampResponse) = it.timestamp != null && it.timestamp != 0L
    }

    private object PtReportTimestampLogger : Consumer<ReadPtReportTimestampResponse> {
        override fun accept(response: ReadPtReportTimestampResponse) {
            BellEntranceTag.debug("read pt report timestamp: ${response.timestamp}")
        }
    }

    companion object {

        /**
         * /bell_home fills bell_tab and engzo_from_notification, /bell_course maps lessonId to
         * bell_lessonId and lessonSource to an integer bell_lesson_source with "0" as its default,
         * and /bell_reminder_settings opens the settings activity with no parameters; the three
         * route lists are joined into one.
         */
        fun getRoutes() = listOf(
            MultiHostRoute(
                "/bell_home", BellDispatchActivity::class.java,
                listOf(
                    QueryParam("bell_tab", SimpleConverter("bell_tab")),
                    QueryParam("engzo_from_notification", SimpleConverter.ofBoolean("engzo_from_notification"))
                )
            ).routes,
            MultiHostRoute(
                "/bell_course", BellDispatchActivity::class.java,
                listOf(
                    QueryParam("lessonId", SimpleConverter("bell_lessonId")),
                    QueryParam(
                        "lessonSource",
                        SimpleConverter("bell_lesson_source", 0.toString(), true, SimpleConverter.Type.INTEGER)
                    )
                )
            ).routes,
            MultiHostRoute(
                "/bell_reminder_settings",
                BellReminderSettingsActivity::class.java,
                emptyList()
            ).routes
        ).flatten()
    }
}
