/*
 * Models rows of a multi-type list: each subclass reports an item type that the adapter uses to
 * pick its layout, and carries an itemId. Section headers and role rows take their itemId from the
 * caller, while messages derive theirs.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.corona.streaming.data.Message2
import com.liulishuo.lingodarwin.corona.streaming.data.UserInfo2

sealed class ListItem(val itemId: Long) {
    class RoleSectionItem(
        itemId: Long,
        val role: UserInfo2
    ) : ListItem(itemId), MultiItemEntity {
        /**
         * 2 marks a role section header, distinct from role rows (3) and messages (0 and 1).
         */
        override fun getItemType(): Int {
            return 2
        }
    }

    class RoleItem(
        itemId: Long,
        val role: UserInfo2
    ) : ListItem(itemId), MultiItemEntity {
        override fun getItemType(): Int {
            return 3
        }
    }

    /**
     * itemId is the message timestamp, so two messages with the same timestamp share an id.
     */
    class MessageItem(
        val message: Message2.ChatMessage,
        val role: UserInfo2
    ) : ListItem(message.timestamp), MultiItemEntity {
        // 1 for the active user's own messages, 0 for everyone else's
        override fun getItemType(): Int {
            return if (role is UserInfo2.ActiveUser) {
                1
            } else {
                0
            }
        }
    }
}
