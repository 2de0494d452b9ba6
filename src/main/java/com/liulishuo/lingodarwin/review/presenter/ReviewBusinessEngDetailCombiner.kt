/*
 * Combines a review detail model with a resume flag into a ReviewBusinessEngDetailWrap. It
 * implements Rx Func2 so it can be passed straight to zipWith.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel
import rx.functions.Func2

object ReviewBusinessEngDetailCombiner :
    Func2<ReviewTravelEngDetailModel, Boolean, ReviewBusinessEngDetailWrap> {

    override fun call(
        reviewDetailModel: ReviewTravelEngDetailModel,
        canResumeStudy: Boolean
    ): ReviewBusinessEngDetailWrap = combine(reviewDetailModel, canResumeStudy)

    /**
     * Copies label, icon, name and summary across. A null preblock leaves the textbook list null
     * rather than building an empty one.
     */
    private fun combine(
        reviewDetailModel: ReviewTravelEngDetailModel,
        canResumeStudy: Boolean
    ): ReviewBusinessEngDetailWrap {

        return ReviewBusinessEngDetailWrap(
            reviewDetailModel.label,
            reviewDetailModel.icon,
            reviewDetailModel.name,
            canResumeStudy,
            reviewDetailModel.content.preblock?.let { buildTextBookItems(it) },
            reviewDetailModel.content.summary
        )
    }
}
