package com.liulishuo.lingodarwin.conversation.model

import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 注释通用conversationHistory 返回的 resp
 */
data class ConversationHistoryResp(@SerializedName("data") var data: MutableList<ConversationHistoryModel>,
                                   @SerializedName("total") var total: Int) : DWRetrofitable
