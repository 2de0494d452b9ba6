/*
 * Holds the optional list of recent conversations, parsed from the "recentConversations" field.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LatestConversationModel(
        @SerializedName("recentConversations")
        val recentConversations: List<LatestConversationItemModel>?
) : DWRetrofitable
