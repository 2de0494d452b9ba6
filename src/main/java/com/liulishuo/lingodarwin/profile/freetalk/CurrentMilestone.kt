/*
 * Response model for the current-milestone request; FreeTalkActivity reads only its level.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CurrentMilestone(
    val level: Int,
    val progress: Float,
    val milestone: String
) : DWRetrofitable
