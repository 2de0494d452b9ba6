/*
 * Quiz result feedback read as a DmpModel under one route id. It holds an image and a target link
 * for each of three result cases.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@RouteIdsAnnotation(ids = [10048])
data class QuizResultFeedback(
    val lot: Lot,
    val none: None,
    val some: Some
) : DmpModel(), DWRetrofitable {

    /**
     * Lot, Some and None have the same two optional links, and each defaults to null.
     */
    data class Lot(
        val imageUrl: String? = null,
        val targetUrl: String? = null
    )

    data class Some(
        val imageUrl: String? = null,
        val targetUrl: String? = null
    )

    data class None(
        val imageUrl: String? = null,
        val targetUrl: String? = null
    )
}
