/*
 * Holds one chat message: business id, type, sentAt time, command id and raw JsonObject data.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.google.gson.JsonObject
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChatMsgModel(var bizId: String, var bizType: Int, var sentAt: Long, var commandId: Int, var bizData: JsonObject) : DWRetrofitable
