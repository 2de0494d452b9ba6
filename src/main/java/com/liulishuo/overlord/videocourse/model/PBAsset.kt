/*
 * Groups audio and video resources; PlanLessonViewModel.getAudio searches audios by resourceId.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PBAsset(
        val audios: List<PBAudio>,
        val videos: List<PBVideo>
) : DWRetrofitable
