/*
 * Holds a business-English review detail for the view. Label, icon and name go to
 * ReviewDetailBaseWrap; the class adds the resume flag, optional textbook items and an optional
 * summary.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel
import com.liulishuo.lingodarwin.review.model.TextBookItem

class ReviewBusinessEngDetailWrap(
    label: String,
    icon: String,
    name: String,
    val canResumeStudy: Boolean,
    val textBookItemModelList: List<TextBookItem>?,
    val summary: ReviewTravelEngDetailModel.Content.Summary?
) : ReviewDetailBaseWrap(label, icon, name), DWRetrofitable
