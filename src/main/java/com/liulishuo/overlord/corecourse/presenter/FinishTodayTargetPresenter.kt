/*
 * Asks the model for the remaining lottery chances when a dialog opens, and tells the view whether
 * the dialog should be visible. The request is observed on the default scheduler through a
 * ProgressObserver, and its disposable is registered with addDisposable. On success the dialog is
 * shown only when chances remain, and on any error it is hidden.
 */
package com.liulishuo.overlord.corecourse.presenter

import android.content.Context
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.overlord.corecourse.contract.DialogContract.FinishTodayTargetPresenterContract
import com.liulishuo.overlord.corecourse.contract.DialogContract.FinishTodayTargetView
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.model.LotteryTimesModel
import com.liulishuo.overlord.corecourse.vpmodel.FinishTodayTargetActivityModel

class FinishTodayTargetPresenter(view: FinishTodayTargetView, private val model: FinishTodayTargetActivityModel) : BasePresenter<FinishTodayTargetView>(view), FinishTodayTargetPresenterContract {

    override fun onDialogOpen(context: Context?) {
        addDisposable(model.lotteryTimes
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribeWith(object : ProgressObserver<LotteryTimesModel>(context, false) {
                    override fun onSuccess(model: LotteryTimesModel) {
                        super.onSuccess(model)
                        // Inside this observer, model is the emitted LotteryTimesModel, not the
                        // presenter's model field. For example, leftChances of 0 hides the dialog
                        // and 1 shows it.
                        view.setDialogVisible(model.leftChances > 0)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        CoreCourseLogger.logException(FinishTodayTargetPresenter::class.java, e, "cc[onError]")
                        // Only RuntimeException subclasses are sent to the crash reporter; every
                        // other error is only logged above.
                        if (e is RuntimeException) {
                            CrashReporter2.reportCaught(e)
                        }
                        // Every failure hides the dialog, so it is only shown after a successful
                        // count of chances.
                        view.setDialogVisible(false)
                    }
                })
        )
    }
}
