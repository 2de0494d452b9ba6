/*
 * Network model for one activity: id, numeric type and one of each content part.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Activity(
    val id: String,
    val type: Int,
    val mct: MultiChoiceText,
    val readAfter: ReadAfter,
    val shortVideo: OLShortVideo,
    val asset: PBAsset
) : DWRetrofitable
