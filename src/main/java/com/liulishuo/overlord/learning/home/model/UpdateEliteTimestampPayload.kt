/*
 * Request payload holding a course type and an optional link URL that defaults to null.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UpdateEliteTimestampPayload(
    val courseType: Int,
    val linkUrl: String? = null
): DWRetrofitable
