/*
 * Describes a pack by id, nullable name, description and cover image, a study count, and its
 * TourismSessionBlock list.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PackInfo(
    val packID: Long,
    val name: String?,
    val desc: String?,
    val coverImage: String?,
    val studyNum: Long,
    val sessions: List<TourismSessionBlock>
) : DWRetrofitable
