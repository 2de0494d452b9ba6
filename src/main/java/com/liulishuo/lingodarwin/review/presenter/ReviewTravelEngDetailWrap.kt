/*
 * Holds a travel-English review detail for the view. Label, icon and name go to
 * ReviewDetailBaseWrap; the class adds the resume flag, optional textbook items, an optional
 * summary and a hasTranslation flag.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel
import com.liulishuo.lingodarwin.review.model.TextBookItem

class ReviewTravelEngDetailWrap(
    label: String,
    icon: String,
    name: String,
    val canResumeStudy: Boolean,
    val textBookItemModelList: List<TextBookItem>?,
    val summary: ReviewTravelEngDetailModel.Content.Summary?,
    val hasTranslation: Boolean
) : ReviewDetailBaseWrap(label, icon, name), DWRetrofitable
