/*
 * Scores one clip with an overall score and a list of scores, one per node.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingKpClip(
        val clipId: String,
        val score: Int,
        val kpNodeScoreList: List<DubbingKpNodeScore>
) : DWRetrofitable
