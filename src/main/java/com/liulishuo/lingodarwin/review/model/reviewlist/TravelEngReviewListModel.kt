/*
 * Wraps the list of travel English packs as a single response object.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TravelEngReviewListModel(
        val packs: List<TravelEngPack>
) : DWRetrofitable
