/*
 * Bundles a show's name, last study time in seconds, excellent count and its KpPosition clips.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ShowKpInfo(
    val showName: String,
    val lastStudiedAtSec: Long,
    val excellentCount: Int,
    val clips: List<KpPosition>
) : DWRetrofitable
