package com.liulishuo.lingodarwin.review.presenter.view

import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListModel

interface ReviewListView {
    fun hideLoading()

    /**
     * A null errorRes is accepted, and is what an omitted argument passes.
     */
    fun showLoadError(@StringRes errorRes: Int? = null)

    fun showLoading()

    /** The answer held no list: the list shows only its header and footer. */
    fun showEmpty()

    fun showReviewList(reviewList: ReviewListModel)
}
