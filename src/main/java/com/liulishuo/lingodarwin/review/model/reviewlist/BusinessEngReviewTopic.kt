/*
 * Ties a topic number and its name to the list of packs under that topic.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class BusinessEngReviewTopic(
    val topic: Int,
    val topicName: String,
    val packs: List<BusinessEngPack>
) : DWRetrofitable
