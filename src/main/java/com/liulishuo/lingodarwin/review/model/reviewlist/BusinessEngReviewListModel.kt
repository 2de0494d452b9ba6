/*
 * Wraps a list of topics, each of which holds its own packs.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class BusinessEngReviewListModel(
    val topics: List<BusinessEngReviewTopic>
) : DWRetrofitable
