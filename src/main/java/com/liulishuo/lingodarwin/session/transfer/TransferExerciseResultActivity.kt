/*
 * Shows a loading screen while a finished exercise's locally stored performance is checked, turned
 * into events and submitted, then opens a report page and closes itself. launch passes the ids as
 * intent extras, and onCreate reads them back and calls uploadPerformance. That method runs the
 * check on a background scheduler, and PerformanceGate either loads the events or finishes the
 * screen when nothing is stored. The events are submitted on the io scheduler, and
 * UploadSubscriber handles the result on the main thread. On success the local performance is
 * deleted and the report route is opened; on error the loading view offers a retry that reruns the
 * whole chain.
 */
package com.liulishuo.lingodarwin.session.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import com.liulishuo.lingodarwin.session.transfer.selected.TransferApi
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import rx.Observable
import rx.Subscription
import rx.functions.Func1

class TransferExerciseResultActivity : LightStatusBarActivity() {

    companion object {
        fun launch(
            from: Activity,
            milestoneId: String,
            key: String,
            performanceId: Long,
            diva: String?,
            source: String?
        ) {
            val intent =
                Intent(from, TransferExerciseResultActivity::class.java).apply {
                    putExtra("extra.session_key", key)
                    putExtra("milestone_id", milestoneId)
                    putExtra("extra.performance_id", performanceId)
                    putExtra("diva_strategy_id", diva)
                    putExtra("source", source)
                }
            from.startActivity(intent)
            from.overridePendingTransition(R.anim.none, R.anim.none)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.session_activity_transfer_exercise_result)

        findViewById<LoadingView>(R.id.loading).showLoading()

        // Missing extras become empty strings and a missing performance id becomes 0, so the
        // upload still starts with those values rather than failing here.
        uploadPerformance(
            intent.getStringExtra("milestone_id") ?: "",
            intent.getStringExtra("extra.session_key") ?: "",
            intent.getLongExtra("extra.performance_id", 0),
            intent.getStringExtra("diva_strategy_id") ?: "",
            intent.getStringExtra("source") ?: ""
        )
    }

    /**
     * Maps each Boolean from the sync check to an event stream. It also holds the connection
     * handle of the published check so it can stop that source when it closes the screen.
     */
    class PerformanceGate(
        private val subscription: Subscription,
        private val activity: TransferExerciseResultActivity,
        private val performanceId: Long,
        private val key: String
    ) : Func1<Boolean, Observable<CCEvents>> {
        override fun call(hasPerformance: Boolean): Observable<CCEvents> {
            SessionLogger.logDebug("SpeakingExerciseResultActivity", "hasPerformance:$hasPerformance")

            return if (hasPerformance) {
                PerformanceIdConverter.getEvents(true, performanceId)
            } else {
                //没有 performance 就说明本地数据已经清空，
                //因此可以关闭这个页面
                SessionLogger.logDebug(
                    "SpeakingExerciseResultActivity",
                    "hasPerformance is false , so finish"
                )
                // The connected source is stopped before finishing. The empty observable then
                // gives switchMap nothing to pass on, so submitSession is never called for this
                // value.
                subscription.unsubscribe()
                activity.finish()
                Observable.empty<CCEvents>()
            }
        }
    }


    private fun uploadPerformance(
        milestoneId: String, key: String, performanceId: Long,
        diva: String, source: String
    ) {
        // Builds the report route from app config using the milestone, strategy and source. If
        // resolveUrl returns null, there is no navigation and the screen only finishes.
        val onSuccess = {
            val routerUrl = AppConfig.getSnapshot().resolveUrl(
                "overlord.darwinTrialReport",
                mapOf(
                    "milestone_id" to milestoneId,
                    "diva_strategy_id" to diva,
                    "source" to source
                )
            )
            routerUrl?.let {
                AppRouter.navigate(routerUrl, this)
            }
            finish()
        }

        // publish makes the check a connectable source. Calling connect on it yields the
        // Subscription that PerformanceGate later cancels.
        val connectableObservable = PerformanceIdConverter
            .isNeedSyncSessionPerformance(performanceId)
            .subscribeOn(Schedulers2.background())
            .observeOn(Schedulers2.mainScheduler())
            .doOnSubscribe { findViewById<LoadingView>(R.id.loading).showLoading() }
            .publish()

        val subscription = connectableObservable.connect()

        val disposable = connectableObservable
            .switchMap(
                PerformanceGate(
                    subscription,
                    this,
                    performanceId,
                    key
                )
            )
            .observeOn(Schedulers2.ioScheduler())
            .flatMap { ccEvents ->
                SessionLogger.logDebug(
                    "SpeakingExerciseResultActivity",
                    "uploadPerformance ccEvents:$ccEvents"
                )
                // Each event list is submitted under the session key on the io scheduler chosen
                // above. The Unit result is moved back to the main thread for UploadSubscriber.
                return@flatMap DWApi.createService(TransferApi::class.java, true).submitSession(key, ccEvents)
            }
            .observeOn(Schedulers2.mainScheduler())
            .subscribe(
                UploadSubscriber(
                    this,
                    performanceId,
                    onSuccess,
                    milestoneId,
                    key,
                    diva,
                    source
                )
            )
        // Registers the upload subscription with this activity through addTo.
        disposable.addTo(this)
    }

    /**
     * Keeps every upload argument, not just the id, so that onError can rebuild exactly the same
     * uploadPerformance call.
     */
    class UploadSubscriber(
        private val activity: TransferExerciseResultActivity,
        private val performanceId: Long,
        private val onSuccess: () -> Unit,
        private val milestoneId: String,
        private val key: String,
        private val diva: String,
        private val source: String
    ) : BaseSubscriber<Unit>() {

        override fun onNext(response: Unit) {
            super.onNext(response)
            SessionLogger.logDebug("SpeakingExerciseResultActivity", "uploadPerformance success")
            activity.findViewById<LoadingView>(R.id.loading).showContent()
            // 上传成功后直接把本地 performance 数据删除
            PerformanceIdConverter.deletePerformance(performanceId).subscribeWithLog()
            onSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The retry re-enters uploadPerformance from scratch. That builds and connects a new
            // check rather than reusing the failed chain.
            activity.findViewById<LoadingView>(R.id.loading).setRetryCallback {
                activity.uploadPerformance(milestoneId, key, performanceId, diva, source)
            }
            // The error state is shown only after the retry callback is set, so the retry action
            // is wired by the time it becomes visible.
            activity.findViewById<LoadingView>(R.id.loading).showError()
        }
    }

    override fun unifiedTransition() = false
}
