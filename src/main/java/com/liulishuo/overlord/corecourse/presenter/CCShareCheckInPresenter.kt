/*
 * Asks the model for a Boolean result and passes it to the view as the visibility of its progress
 * indicator. On failure the indicator is hidden. The subscription is handed to the base presenter
 * through addDisposable.
 */
package com.liulishuo.overlord.corecourse.presenter

import android.content.Context
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.overlord.corecourse.contract.CCShareCheckInContract
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber
import com.liulishuo.overlord.corecourse.vpmodel.CCShareCheckInActivityModel

class CCShareCheckInPresenter(view: CCShareCheckInContract.CCShareCheckInView,
                              private val model: CCShareCheckInActivityModel
) : BasePresenter<CCShareCheckInContract.CCShareCheckInView>(view),
        CCShareCheckInContract.CCShareCheckInPresenterContract {

    override fun startLessonFlow(context: Context) {
        // Results are moved onto SchedulerProvider's default scheduler before
        // SingleProgressTransformer is applied, so both callbacks below run on that scheduler.
        addDisposable(model.reportAndGetLotteryTimes()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(SingleProgressTransformer(context))
                .subscribeWith(
                        object : ErrorHandlingSubscriber<Boolean>() {
                            override fun onSuccess(t: Boolean) {
                                // The Boolean is passed straight through: true shows the progress
                                // indicator and false hides it.
                                getView().setProgressVisible(t)
                            }

                            override fun onError(e: Throwable) {
                                // The base subscriber's error handling runs first. Then the
                                // indicator is forced hidden, so a failed request does not leave
                                // it shown.
                                super.onError(e)
                                getView().setProgressVisible(false)
                            }
                        }))
    }
}
