/*
 * Supplies the milestone report steps for BaseResultPresenter's upload chain. fetchReport loads
 * the report by key and timestamp and stores it; on failure it waits for the view to be ready,
 * then retries through retryByTrigger. saveReport stores the report again and, when a session
 * result exists, shows it together with the report, then clears the view's result.
 */
package com.liulishuo.lingodarwin.session.presenter

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.contract.SessionResultContract
import com.liulishuo.lingodarwin.session.model.MilestoneReportModel
import io.reactivex.Completable
import io.reactivex.Single

class MilestoneResultPresenter(milestoneResultView: SessionResultContract.SessionResultView<MilestoneReportModel>, rxCompositeContext: RxManager, ums: UmsActionHost, performanceId: Long) : BaseResultPresenter<MilestoneReportModel>(milestoneResultView, rxCompositeContext, ums, performanceId) {

    /**
     * This is the same object as view, kept with the result-view type so that showResultDetail and
     * clearResult can be called.
     */
    private val milestoneView = milestoneResultView

    override fun fetchReport(timestamp: Long, key: String): Single<MilestoneReportModel> {
        return repository.getMilestoneReport(key, timestamp)
                .observeOn(SchedulerProvider.main())
                .doOnSuccess { report -> setReportValue(report) }
                .doOnSubscribe { view.showLoading() }
                .retryByTrigger(MilestoneErrorHandler(this))
    }

    override fun saveReport(report: MilestoneReportModel): Completable {
        return buildSaveCompletable(report)
    }

    fun buildSaveCompletable(report: MilestoneReportModel): Completable {
        // Nothing here runs until the Completable is subscribed, which happens in the base chain's
        // flatMapCompletable.
        return Completable.fromAction {
            SessionLogger.logDebug("MilestoneResultPresenter", report.toString())
            setReportValue(report)
            view.showError()
            // If no upload has stored a sessionResult, the detail is not shown and the result is
            // not cleared.
            sessionResult?.let {
                milestoneView.showResultDetail(it, report)
                milestoneView.clearResult()
            }
        }
    }

    private class MilestoneErrorHandler(private val presenter: MilestoneResultPresenter) : RetryErrorConsumer() {
        override fun accept(throwable: Throwable) {
            SessionLogger.logException("MilestoneResultPresenter", throwable, "fetch milestone report error")
            presenter.view.runWhenReady { retry() }
        }
    }
}
