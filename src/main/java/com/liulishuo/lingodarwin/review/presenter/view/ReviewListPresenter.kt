/*
 * Loads the session review list for a level and moves a ReviewListView through its loading, empty,
 * list and error states. When the level is zero or below, the level is first fetched from the
 * current milestone, and the list request is chained onto it with flatMap. Otherwise the given
 * level is used directly. Results arrive on the Android main thread, and the returned Subscription
 * lets the caller cancel the whole chain.
 */
package com.liulishuo.lingodarwin.review.presenter.view

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListModel
import retrofit2.HttpException
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class ReviewListPresenter(private val view: ReviewListView) {

    /**
     * Obtained once per presenter and used by both the milestone request and the list request.
     */
    private val api = DWApi.getService(ReviewApi::class.java)

    fun loadReviewList(level: Int): Subscription {
        view.showLoading()

        var levelObservable: Observable<Int>
        // For example, level 0 resolves to the milestone's level, while level 4 is emitted
        // unchanged by Observable.just.
        if (level <= 0)
            levelObservable = api.getCurrentMilestone().map(MilestoneLevelExtractor)
        else
            levelObservable = Observable.just(level)

        return levelObservable
                .flatMap(object : Func1<Int, Observable<ReviewListModel>> {
                    override fun call(integer: Int): Observable<ReviewListModel> {
                        // The flag is true when the resolved level is zero or below, and this
                        // includes a level reported that way by the milestone itself.
                        return api.getSessionReviews(integer, integer <= 0)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<ReviewListModel>() {
                    override fun onStart() {
                        super.onStart()
                        view.showLoading()
                    }

                    override fun onNext(model: ReviewListModel) {
                        handleModel(model)
                    }

                    // showEmpty runs first, and a non-null model then adds the list on top of it.
                    private fun handleModel(model: ReviewListModel?) {
                        view.showEmpty()
                        model?.let {
                            view.showReviewList(it)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A 404 from either the milestone request or the list request shows the
                        // no-study-progress tip. Any other error shows the default load error.
                        if (e is HttpException && e.code() == 404) {
                            view.showLoadError(Resources2.StringRes2.review_list_no_study_progress_tip)
                        } else {
                            view.showLoadError()
                        }
                    }
                })
    }
}
