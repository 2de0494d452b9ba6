/*
 * Fetches the hifi session review list for a chosen dropdown level and moves a HifiReviewListView
 * through its loading, empty and list states. loadList observes on the Android main thread and
 * returns the Subscription so the caller can cancel it.
 */
package com.liulishuo.lingodarwin.review.presenter.view

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListHifiModel
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropdownLevel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LevelListPresenter(private val view: HifiReviewListView) {
    fun loadList(levelEntity: DropdownLevel): Subscription {
        view.showLoading()

        // The second argument is true for any level of zero or below. For example, level 0 or -1
        // passes true, and level 3 passes false.
        return DWApi.get().getService(
                ReviewApi::class.java)
                .getHifiSessionReviews(levelEntity.level, levelEntity.level <= 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<ReviewListHifiModel>() {
                    override fun onStart() {
                        super.onStart()
                        // Loading is shown twice: once in loadList before the request, and again
                        // when the subscriber starts.
                        view.showLoading()
                    }

                    override fun onNext(model: ReviewListHifiModel) {
                        handleModel(model)
                    }

                    // showEmpty always runs first. A non-null model then adds the list, so a null
                    // model leaves the view in the empty state.
                    private fun handleModel(model: ReviewListHifiModel?) {
                        view.showEmpty()
                        model?.let {
                            view.showReviewList(it)
                        }
                    }

                    // On failure the only view call is hideLoading; no error state is shown.
                    override fun onError(e: Throwable) {
                        view.hideLoading()
                    }
                })
    }
}
