/*
 * Combines the banner result and the review-list result of the zip in loadData into one Pair,
 * banner first, which ReviewDataSubscriber unpacks in that order.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngReviewListModel
import rx.functions.Func2

internal class PairZipper :
    Func2<BannerListModel, TravelEngReviewListModel, Pair<BannerListModel, TravelEngReviewListModel>> {

    override fun call(
        bannerListModel: BannerListModel,
        travelEngReviewListModel: TravelEngReviewListModel
    ): Pair<BannerListModel, TravelEngReviewListModel> = zipToPair(bannerListModel, travelEngReviewListModel)

    fun zipToPair(
        bannerListModel: BannerListModel,
        travelEngReviewListModel: TravelEngReviewListModel
    ): Pair<BannerListModel, TravelEngReviewListModel> = Pair(bannerListModel, travelEngReviewListModel)

    companion object {
        // One shared instance exposed as a static field, since the zipper holds no state.
        @JvmField
        val PAIR_ZIPPER = PairZipper()
    }
}
