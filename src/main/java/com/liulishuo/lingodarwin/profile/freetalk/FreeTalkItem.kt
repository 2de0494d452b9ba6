/*
 * Carries one free talk entry, every field defaulted, and extracts its rookie tag label.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FreeTalkItem(
    var id: Int = 0,
    var taskId: String = "",
    var image: String? = "",
    var milestoneId: Long? = 10100,
    var url: String? = "",
    var desc: String? = "",
    val seq: Int = 1,
    val level: Int = 1,
    var score: String? = "",
    val label: String? = "",
    var type: Int = 0,
    val tags: List<FreeTalkTag>? = null,
    val hasPremiumIcon: Boolean = false
) : DWRetrofitable {
    /**
     * Label of the first tag with type 1, or null if tags is null or none match.
     */
    fun getRookieTag() = tags?.firstOrNull {
        it.type == 1
    }?.label

    companion object {
        /**
         * The type field defaults to 0, matching TYPE_CARD.
         */
        const val TYPE_CARD = 0
        const val TYPE_TITLE = 1
        const val TYPE_FOOTER_LOADING = 2
        const val TYPE_FOOTER_ERROR = 3
        const val TYPE_FOOTER_NO_MORE = 4
    }
}
