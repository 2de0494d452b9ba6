/*
 * Loads a business-English session's review detail and, alongside it, whether the session is
 * unlocked. zipWith pairs the two results through ReviewBusinessEngDetailCombiner and switches to
 * the main thread. A BaseSubscriber then forwards the combined wrap to the detail view, or calls
 * hideLoading on error.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.plugin.ServiceLocator

class ReviewBusinessEngDetailPresenter(
    private val reviewDetailView: ReviewContract.DetailView<ReviewBusinessEngDetailWrap>,
    private val baseActivity: BaseActivity
) : ReviewContract.MessageView {

    override fun showError(sessionId: String) {

        // This value is passed to zipWith, so it is an Observable whose first value is paired with
        // the first detail response.
        val canResumeStudy = ServiceLocator.getService(SessionController::class.java).checkUnlocked(sessionId)

        baseActivity.addSubscription(
            DWApi.create(ReviewApi::class.java)
                .getBusinessSessionReviewDetail(sessionId)
                // pair the review detail with whether the session can be resumed
                .zipWith(canResumeStudy, ReviewBusinessEngDetailCombiner)
                .observeOn(Schedulers2.mainThread())
                .subscribe(
                    object : BaseSubscriber<ReviewBusinessEngDetailWrap>() {
                        override fun onNext(reviewDetailWrap: ReviewBusinessEngDetailWrap) {
                            super.onNext(reviewDetailWrap)
                            reviewDetailView.showDetail(reviewDetailWrap)
                            reviewDetailView.showLoading()
                        }

                        // Fires when either the detail request or the unlock check fails, since
                        // zip ends on the first error from either source.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            reviewDetailView.hideLoading()
                        }
                    }
                )
        )
    }
}
