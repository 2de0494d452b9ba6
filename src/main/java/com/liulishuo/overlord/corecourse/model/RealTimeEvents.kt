/*
 * Serializable batch of CCEvent items tagged with a course id and course type.
 */
package com.liulishuo.overlord.corecourse.model

import java.io.Serializable

data class RealTimeEvents(
    var events: ArrayList<CCEvent>,
    var courseId: String?,
    var courseType: Int
) : Serializable
