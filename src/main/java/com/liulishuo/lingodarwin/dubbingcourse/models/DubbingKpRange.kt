/*
 * A pair of integer bounds that gives the byte and token ranges of a node.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingKpRange(
        val begin: Int,
        val end: Int
) : DWRetrofitable
