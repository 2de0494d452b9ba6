/*
 * Holds one lab entry's display data; kind defaults to 0 (unknown), enabled defaults to true, and
 * displayRedSpot is the only field that can change.
 */
package com.liulishuo.lingodarwin.profile.lab

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LabItem(
    val kind: Int = LAB_KIND_UNKNOWN,
    val iconURL: String?,
    val title: String?,
    val subtitle: String?,
    val actionURL: String?,
    val backgroundColor: String?,
    val enabled: Boolean = true,
    var displayRedSpot: Boolean
) : DWRetrofitable {

    companion object {
        const val LAB_KIND_UNKNOWN = 0
        const val LAB_KIND_SPEAKING = 1
        const val LAB_KIND_C2C = 4
    }
}
