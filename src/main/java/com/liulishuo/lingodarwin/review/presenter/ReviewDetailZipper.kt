/*
 * Combines a fetched review detail model with a resume flag into a ReviewTravelEngDetailWrap. As a
 * Func2 it can be passed straight to zipWith, and call just delegates to zip.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel
import rx.functions.Func2

object ReviewDetailZipper : Func2<ReviewTravelEngDetailModel, Boolean, ReviewTravelEngDetailWrap> {
    override fun call(model: ReviewTravelEngDetailModel, canResume: Boolean): ReviewTravelEngDetailWrap =
            ReviewDetailZipper.zip(model, canResume)

    /**
     * Copies label, icon, name, summary and containZhText across unchanged. The preblock becomes
     * textbook items only when it is present; otherwise the wrapper gets null in that slot.
     */
    fun zip(model: ReviewTravelEngDetailModel, canResume: Boolean): ReviewTravelEngDetailWrap {
        return ReviewTravelEngDetailWrap(
                model.label,
                model.icon,
                model.name,
                canResume,
                model.content.preblock?.run {
                    buildTextBookItems(this)
                },
                model.content.summary,
                model.containZhText)
    }
}
