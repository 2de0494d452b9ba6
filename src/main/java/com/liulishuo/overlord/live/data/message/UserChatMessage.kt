/*
 * One live chat line from a user, shown with the normal user-chat item type.
 */
package com.liulishuo.overlord.live.data.message

import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.adapter.LiveChatMsgAdapter

data class UserChatMessage(val user: LiveStreamingEvent.Message.User, val content: String) :
    BaseMessageItem(LiveChatMsgAdapter.ItemType.TYPE_NORMAL_MESSAGE_USER_CHAT) {

  /**
   * Replaces the data-class toString, printing only user and content under the name UserChatMsgVo.
   */
  override fun toString(): String {
    return "UserChatMsgVo(user=$user, content=$content)"
  }
}
