/*
 * Loads a cached session performance, uploads it to get the session result, then fetches and saves
 * a report whose type each subclass defines. loadAndUploadPerformance drives the chain:
 * loadCachePerformance checks whether the performance still needs syncing and, if so, reads its
 * events into ccEvents; uploadResult sends them, stores sessionResult and deletes the cached
 * performance; fetchReport and saveReport then run with the key and timestamp from those events.
 * report, ccEvents and sessionResult are written only by this chain and read by subclasses and
 * callers. A failure anywhere is logged and the whole chain runs again once the view is ready.
 */
package com.liulishuo.lingodarwin.session.presenter

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.crash.AlarmException
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.cache.CacheDatabase
import com.liulishuo.lingodarwin.session.contract.BadgeShareContract
import com.liulishuo.lingodarwin.session.model.SessionModelHolder
import com.liulishuo.lingodarwin.session.model.SessionRepository
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import retrofit2.HttpException
import rx.Observable
import rx.functions.Func1

abstract class BaseResultPresenter<Report> constructor(protected val view: BadgeShareContract.BadgeShareView, private val rxCompositeContext: RxManager, protected val ums: UmsActionHost, protected val performanceId: Long) {
    /**
     * Created on first use, so all steps of one presenter share a single repository instance.
     */
    protected val repository: SessionRepository by lazy {
        SessionModelHolder.INSTANCE.createModel()
    }

    /**
     * 是否全对
     */
    open val isFullAccuracy: Boolean
        get() = this.sessionResult?.accuracy == 1.0f

    /**
     * Changed only through setReportValue, so it stays null until a subclass's fetch or save step
     * stores a report.
     */
    var report: Report? = null
        private set

    /**
     * Set when the cached events are read in HasPerformanceMapper; loadAndUploadPerformance
     * dereferences it with !! after the upload, so it must be set before fetchReport runs.
     */
    var ccEvents: CCEvents? = null
        private set

    /**
     * Set only when an upload succeeds; while it is null, isFullAccuracy is false.
     */
    var sessionResult: NCCSessionResultContent? = null
        private set

    abstract fun saveReport(report: Report): Completable

    abstract fun fetchReport(timestamp: Long, key: String): Single<Report>

    /**
     * Success and failure are both recorded under the "upload_result" action, with "1" or "0".
     * After success, the performance is deleted from PerformanceIdConverter and from
     * CacheDatabase, the database delete running on the db scheduler, and the uploaded content is
     * passed on only after both deletes complete.
     */
    protected fun uploadResult(events: CCEvents): Single<NCCSessionResultContent> {
        return repository.performSession(events.key, events)
                .observeOn(SchedulerProvider.io())
                .doOnSuccess { content ->
                    sessionResult = content
                    ums.doUmsAction("upload_result", Pair("upload_result", "1"))
                }
                .doOnError { ums.doUmsAction("upload_result", Pair("upload_result", "0")) }
                .observeOn(SchedulerProvider.mainThread())
                .flatMap { content -> RxJavaInterop.toV2Single(PerformanceIdConverter.deletePerformance(performanceId).mergeWith(rx.Completable.fromAction { CacheDatabase.deletePerformance(performanceId) }.subscribeOn(Schedulers2.db())).andThen(rx.Single.just<NCCSessionResultContent>(content))) }
    }

    /**
     * When no sync is needed the mapper returns an empty stream, so no CCEvents reach the upload
     * steps that follow.
     */
    protected fun loadCachePerformance(performanceId: Long, view: BadgeShareContract.BadgeShareView): Single<CCEvents> {
        // replay(1) plus connect() starts the check once and shares it, so the mapper can be
        // handed this subscription and cancel it when nothing needs syncing.
        val hasPerformance = PerformanceIdConverter.isNeedSyncSessionPerformance(performanceId)
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.mainThread())
                .replay(1)
        val subscription = hasPerformance.connect()

        return RxJavaInterop.toV2Single(hasPerformance
                .switchMap(HasPerformanceMapper(subscription, this, performanceId, view))
                .toSingle())
    }

    protected fun setReportValue(value: Report) {
        report = value
    }

    /**
     * Steps run in this order: cached events, upload, fetchReport with the events' timestamp and
     * key, then saveReport. Loading is shown on subscribe and completion needs no handling. Errors
     * go to UploadErrorHandler, which calls this method again. The disposable is added to the
     * RxManager so it is disposed along with it.
     */
    open fun loadAndUploadPerformance() {
        val disposable = loadCachePerformance(performanceId, view)
                .flatMap<NCCSessionResultContent>(Function<CCEvents, SingleSource<out NCCSessionResultContent>>(this::uploadResult))
                .flatMap<Report> { fetchReport(ccEvents!!.sessionTimestampUsec, ccEvents!!.key) }
                .flatMapCompletable { saveReport(it) }
                .subscribeOn(SchedulerProvider.io())
                .doOnSubscribe { view.showLoading() }
                .subscribe(EmptyAction, UploadErrorHandler(this))
        disposable.addToCompositeDisposable(rxCompositeContext)
    }

    /**
     * Turns each result of the sync check into the stream of cached events, or into nothing.
     */
    private class HasPerformanceMapper internal constructor(private val subscription: rx.Subscription, private val presenter: BaseResultPresenter<*>, private val performanceId: Long, private val view: BadgeShareContract.BadgeShareView) : Func1<Boolean, Observable<CCEvents>> {

        override fun call(hasPerformance: Boolean?): Observable<CCEvents> {
            // The check must emit a non-null value, or this !! throws.
            return createEventsObservable(hasPerformance!!)
        }

        private fun createEventsObservable(hasPerformance: Boolean): Observable<CCEvents> {
            return if (hasPerformance) {
                PerformanceIdConverter.getEvents(true, performanceId)
                        .doOnNext { ccEvents ->
                            presenter.ccEvents = ccEvents
                            SessionLogger.logDebug("BaseResultPresenter", "events:" + presenter.ccEvents?.events)
                            SessionLogger.logDebug("BaseResultPresenter", "answers:" + presenter.ccEvents?.answers)
                        }
            } else {
                // With nothing to sync, this cancels the shared check and hides the loading that
                // loadAndUploadPerformance showed.
                subscription.unsubscribe()
                view.hideLoading()
                Observable.empty()
            }
        }
    }

    private class UploadErrorHandler(private val presenter: BaseResultPresenter<*>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // The retry is scheduled before the error is reported, so every failure restarts the
            // chain from the cache check. An HttpException is only logged; any other error also
            // goes to the crash reporter.
            presenter.view.runWhenReady { presenter.loadAndUploadPerformance() }
            if (throwable !is HttpException) {
                CrashReporter2.report(AlarmException("session result error, error:$throwable"))
            }
            SessionLogger.logException("BaseResultPresenter", throwable, "BaseResultPresenter uploadPerformance error")
        }
    }

    /**
     * Completion has nothing to do here, because saveReport in each subclass already updates the
     * view.
     */
    private object EmptyAction : Action {
        override fun run() {
        }
    }
}
