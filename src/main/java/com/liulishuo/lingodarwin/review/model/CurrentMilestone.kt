/*
 * Data holder for a level number, a float progress and a milestone string.
 */
package com.liulishuo.lingodarwin.review.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CurrentMilestone(
    val level: Int,
    val progress: Float,
    val milestone: String
) : DWRetrofitable
