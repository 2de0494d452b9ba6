/*
 * Drives the travel-English loading layout for one load: loading on start, content plus
 * fragment.bindItems on success, and an error view whose retry calls fragment.loadData again.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.view.View
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngReviewListModel
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout

class ReviewDataSubscriber(
    private val fragment: TravelEngReviewListFragment,
    private val view: View
) : BaseSubscriber<Pair<BannerListModel, TravelEngReviewListModel>>() {

    override fun onStart() {
        super.onStart()
        view.findViewById<LoadingLayout>(R.id.travelEngLoadingLayout).showLoading()
    }

    override fun onNext(pair: Pair<BannerListModel, TravelEngReviewListModel>) {
        super.onNext(pair)
        view.findViewById<LoadingLayout>(R.id.travelEngLoadingLayout).showContent()
        fragment.bindItems(pair.first, pair.second)
    }

    override fun onError(e: Throwable) {
        // Banner failures are replaced by a fallback in loadData, so an error here comes from the
        // review-list request; the retry callback is set before showError so the error view
        // already has it.
        super.onError(e)
        view.findViewById<LoadingLayout>(R.id.travelEngLoadingLayout).setRetryCallback { fragment.loadData() }
        view.findViewById<LoadingLayout>(R.id.travelEngLoadingLayout).showError()
    }
}
