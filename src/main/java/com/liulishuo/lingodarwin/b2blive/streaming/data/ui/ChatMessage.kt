/*
 * Represents chat-list entries: spoken messages and join or leave notices. Each carries a
 * timestamp and the participant's Role, and implements MultiItemEntity so the list adapter can
 * choose a layout per entry.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data.ui

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.b2blive.streaming.data.Role
import com.liulishuo.zego.RoomMessage

// itemType values select the view type in the message list adapter
sealed class ChatMessage(val timestamp: Long) {
    /**
     * Takes its timestamp from the wrapped RoomMessage rather than from a separate argument.
     */
    class TalkMessage(
        val message: RoomMessage.UploadableMessage,
        val role: Role
    ) : ChatMessage(message.timestamp),
        MultiItemEntity {
        /**
         * Students get type 1, while teachers and assistants both fall through to 0.
         */
        override fun getItemType(): Int =
            when (role) {
                is Role.StudentRole -> 1
                else -> 0
            }
    }

    class EnterRoomMessage(
        timestamp: Long,
        val role: Role
    ) : ChatMessage(timestamp), MultiItemEntity {
        override fun getItemType(): Int = 2
    }

    class ExitRoomMessage(
        timestamp: Long,
        val role: Role
    ) : ChatMessage(timestamp), MultiItemEntity {
        override fun getItemType(): Int = 3
    }
}
