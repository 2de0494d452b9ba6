/*
 * Maps a recent-conversation record, whose fields Gson fills by their SerializedName keys, onto
 * ScrollItem's title, content and time.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.conversation.widget.ScrollItem

data class LatestConversationItemModel(
        @SerializedName("nick") val nick: String?,
        @SerializedName("scenarioName") val scenarioName: String?,
        @SerializedName("playedAt") val playedAt: Long?
) : ScrollItem() {
    /**
     * Each getter turns a null field into "" or 0, so a record without a nick gives an empty
     * title.
     */
    override val scrollTitle: String get() = this.nick ?: ""

    override val scrollContent: String get() = this.scenarioName ?: ""

    override val scrollTime: Long get() = this.playedAt ?: 0
}
