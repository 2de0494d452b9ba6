/*
 * Loads a tourism session review detail whenever showError is called. It requests the detail from
 * ReviewApi and whether the session is downloaded from SessionController, then pairs the two with
 * ReviewDetailZipper. The pair reaches the detail view on the main scheduler, and the subscription
 * is passed to the activity through addSubscription.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.plugin.ServiceLocator

class ReviewDetailPresenter2(private val reviewDetailView: ReviewContract.DetailView<ReviewTravelEngDetailWrap>, private val baseActivity: BaseActivity) : ReviewContract.MessageView {
    override fun showError(sessionId: String) {
        // The checkDownloaded result becomes the canResume flag of the wrapper. zipWith emits only
        // after both this and the detail request have emitted a value.
        val canResumeObservable = ServiceLocator.getService(SessionController::class.java).checkDownloaded(sessionId)
        val subscription = DWApi.getService(ReviewApi::class.java).getTourismSessionReviewDetail(sessionId)
                .zipWith(canResumeObservable, ReviewDetailZipper)
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(object : BaseSubscriber<ReviewTravelEngDetailWrap>() {

                    override fun onNext(reviewDetailWrap: ReviewTravelEngDetailWrap) {
                        super.onNext(reviewDetailWrap)

                        reviewDetailView.showDetail(reviewDetailWrap)
                        reviewDetailView.showLoading()
                    }

                    // An error from either source, the detail request or the download check, ends
                    // the zipped stream and arrives here.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        reviewDetailView.hideLoading()
                    }
                })
        baseActivity.addSubscription(subscription)
    }
}
