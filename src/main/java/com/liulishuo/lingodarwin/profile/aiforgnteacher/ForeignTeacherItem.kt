/*
 * Describes one row of the list, either a card, a milestone title or a footer state, chosen by
 * type, which defaults to TYPE_CARD.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ForeignTeacherItem(
    var id: Long = 0L,
    var taskId: String? = "",
    var milestoneId: Long? = 10100,
    var image: String? = "",
    var url: String? = "",
    var desc: String? = "",
    val seq: Int = 1,
    val level: Int = 1,
    var score: String? = "",
    val label: String? = "",
    val finished: Boolean? = false,
    var type: Int = TYPE_CARD
) : DWRetrofitable {
    /**
     * These values are returned directly as RecyclerView view types, so each must stay distinct.
     */
    companion object {
        const val TYPE_CARD = 0
        const val TYPE_TITLE = 1
        const val TYPE_FOOTER_LOADING = 2
        const val TYPE_FOOTER_ERROR = 3
        const val TYPE_FOOTER_NO_MORE = 4
    }
}
