/*
 * Per-session data for the outline list; showMasteryDes is a var because the adapter clears it
 * when the user closes the mastery tip.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class Session(
    val id: String,
    val title: String,
    val iconUrl: String,
    val moduleLabel: String,
    val masteryDesc: String?,
    val module: Int,
    val mastery: Float,
    val getit: Boolean,
    val unlock: Boolean,
    val hasPremiumIcon: Boolean,
    var showMasteryDes: Boolean
) : DWRetrofitable {
}
