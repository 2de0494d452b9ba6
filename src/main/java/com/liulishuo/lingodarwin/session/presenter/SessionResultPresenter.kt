/*
 * Loads and shows a session report. fetchReport fetches the report, adds banners when the report
 * needs them, and stores both, retrying through ResultErrorHandler on failure. saveReport then
 * pushes the stored report to the view. The view is internal so that ResultErrorHandler can show
 * its retry prompt.
 */
package com.liulishuo.lingodarwin.session.presenter

import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.contract.SessionResultContract
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import rx.Single
import rx.functions.Func2

class SessionResultPresenter(
    internal val sessionResultView: SessionResultContract.SessionResultView<SessionReportModel>,
    rxCompositeContext: RxManager,
    ums: UmsActionHost,
    private val sessionId: String,
    performanceId: Long
) :
    BaseResultPresenter<SessionReportModel>(sessionResultView, rxCompositeContext, ums, performanceId) {

    /**
     * Holds the banners from the last successful fetch. It is null before any fetch succeeds, and
     * an empty model when the report did not need banners.
     */
    var banner: BannerListModel? = null

    /**
     * Zips the report with a banner source into a pair and converts the RxJava 1 zip back to an
     * RxJava 2 Single. Only the report is kept downstream.
     */
    override fun fetchReport(performanceId: Long, key: String): io.reactivex.Single<SessionReportModel> {
        return repository.getSessionReport(key, performanceId)
            .flatMap { report ->
                // explanationType 为 10 时才需要请求 banner
                val banner = if (report.explanationType == 10) {
                    ServiceLocator.getService(AppApi::class.java).loadBanners(3, sessionId)
                } else {
                    // An empty model lets the zip still emit a pair without a network call.
                    Single.just(BannerListModel())
                }
                val pair = Single.zip(Single.just(report), banner, object : Func2<SessionReportModel, BannerListModel, Pair<SessionReportModel, BannerListModel>> {
                    override fun call(t1: SessionReportModel, t2: BannerListModel): Pair<SessionReportModel, BannerListModel> {
                        return Pair(t1, t2)
                    }
                })
                RxJavaInterop.toV2Single(pair)
            }
            .doOnSuccess {
                // This runs before observeOn, so these writes happen on the upstream thread, not
                // the main one.
                setReportValue(it.first)
                this@SessionResultPresenter.banner = it.second
            }
            .map(object : io.reactivex.functions.Function<Pair<SessionReportModel, BannerListModel>, SessionReportModel> {
                override fun apply(t: Pair<SessionReportModel, BannerListModel>): SessionReportModel {
                    return t.first
                }
            })
            .observeOn(DWSchedulers2.main())
            .retryByTrigger(ResultErrorHandler(this@SessionResultPresenter))
            .doOnSubscribe {
                // Shows the loading view when the chain is subscribed, before the report request
                // starts.
                view.showLoading()
            }
    }

    /**
     * Deferred: nothing runs until the Completable is subscribed. It stores the report again,
     * hides the loading view, then shows the detail before clearing the result.
     */
    override fun saveReport(report: SessionReportModel): Completable {
        SessionLogger.logDebug(TAG, "present report: $report")
        return Completable.fromAction {
            setReportValue(report)
            view.hideLoading()
            // If sessionResult is null, the detail view is not shown and the result is
            // not cleared.
            sessionResult?.let {
                sessionResultView.showResultDetail(it, report)
                sessionResultView.clearResult()
            }
        }
    }

    companion object {
        private const val TAG = "SessionResultPresenter"
    }
}
