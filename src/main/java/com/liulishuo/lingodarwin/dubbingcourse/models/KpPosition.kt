/*
 * Ties a clip id to a byte range and a token range.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class KpPosition(val clipId: String, val byteRange: DubbingKpRange, val tokenRange: DubbingKpRange) : DWRetrofitable
