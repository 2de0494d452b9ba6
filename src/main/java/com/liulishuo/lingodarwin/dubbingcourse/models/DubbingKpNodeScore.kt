/*
 * Scores one node and locates it twice, once by a byte range and once by a token range.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingKpNodeScore(
        val nodeId: String,
        val nodeScore: Int,
        val byteRange: DubbingKpRange,
        val tokenRange: DubbingKpRange
) : DWRetrofitable
