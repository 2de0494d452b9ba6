/*
 * Loads an assignment report for the result screen and feeds it into the shared result flow of
 * BaseResultPresenter. fetchReport reads the report from a repository on the io scheduler and
 * delivers it on the ui scheduler. It stores the report through setReportValue and retries failed
 * loads through ErrorHandler. saveReport then passes the stored session result and the report to
 * the view and sends an assignment event to EventTracker.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.assignment.AssignmentEvent
import com.liulishuo.lingodarwin.session.assignment.AssignmentModule
import com.liulishuo.lingodarwin.session.assignment.data.AssignmentDataSource
import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentReport
import com.liulishuo.lingodarwin.session.contract.SessionResultContract
import com.liulishuo.lingodarwin.session.event.EventTracker
import com.liulishuo.lingodarwin.session.presenter.BaseResultPresenter
import io.reactivex.Completable
import io.reactivex.Single

class AssignmentResultPresenter(private val assignmentResultView: SessionResultContract.SessionResultView<AssignmentReport>,
                                sessionId: Long,
                                rxCompositeContext: RxManager,
                                ums: UmsActionHost) : BaseResultPresenter<AssignmentReport>(assignmentResultView, rxCompositeContext, ums, sessionId) {

    /**
     * Logs each fetch failure, then calls the inherited retry() only once the view says it is
     * ready, so a retry waits for the screen.
     */
    inner class ErrorHandler : RetryErrorConsumer() {

        override fun accept(e: Throwable) {
            SessionLogger.logException("AssignmentResultPresenter", e, "fetch session report error")
            view.runWhenReady {
                retry()
            }
        }
    }

    /**
     * Built on first access, so the module is asked for a repository only when a report is first
     * fetched.
     */
    private val assignmentRepository: AssignmentDataSource by lazy {
        AssignmentModule.INSTANCE.provideAssignmentRepository()
    }

    override fun fetchReport(sessionId: Long, key: String): Single<AssignmentReport> {
        return assignmentRepository.getAssignmentReport(key)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doOnSubscribe {
                    view.showLoading()
                }
                .doOnSuccess { report -> setReportValue(report) }
                .retryByTrigger(ErrorHandler())
    }

    override fun saveReport(report: AssignmentReport): Completable {
        // The action runs only when the returned Completable is subscribed; without a subscriber,
        // neither the view calls nor the tracker call happen.
        return Completable.fromAction {
            view.showError()
            // When sessionResult is null the view gets no result detail, but the event below is
            // still sent.
            sessionResult?.run {
                assignmentResultView.showResultDetail(this, report)
                assignmentResultView.clearResult()
            }
            EventTracker.impl?.cancel(AssignmentEvent(AssignmentEvent.AssignmentAction.finishExercise))
        }
    }
}
