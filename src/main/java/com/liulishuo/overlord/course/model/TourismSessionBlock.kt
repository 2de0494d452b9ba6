/*
 * Immutable session block record with display fields and unlock and finished flags, implementing
 * DWRetrofitable.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TourismSessionBlock(
    val id: String,
    val module: Long,
    val label: String,
    val icon: String,
    val name: String,
    val unlock: Boolean,
    val hasFinished: Boolean
) : DWRetrofitable
