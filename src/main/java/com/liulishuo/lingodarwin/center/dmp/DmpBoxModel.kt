/*
 * Groups a box id with its resource entries, whose content type is T.
 */
package com.liulishuo.lingodarwin.center.dmp

data class DmpBoxModel<T>(
    val boxId: Int = 0,
    val contents: List<DmpResourceModel<T>>?
)
