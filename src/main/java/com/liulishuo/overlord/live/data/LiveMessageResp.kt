package com.liulishuo.overlord.live.data

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.a.c
import com.liulishuo.overlord.live.ui.adapter.LiveChatMsgAdapter

/**
 * Response of a message page; nextId and prevId are read back as cursors, and status reports
 * whether the room is open.
 */
@Keep
data class LiveMessageResp(
    @c("nextId")
    val nextId: Long,
    @c("prevId")
    val prevId: Long,
    @c("status")
    val status: RoomStatusEnum,
    @c("messages")
    val messages: List<MessageResp>
) {

  /**
   * Gson matches the serialized names "0", "1" and "2" to these constants, so wire values depend
   * on these annotations, not on declaration order.
   */
  @Keep
  enum class RoomStatusEnum {
    @c("0")
    UNKNOWN,
    @c("1")
    OPENING,
    @c("2")
    CLOSED
  }

  @Keep
  data class MessageResp(
      @c("id")
      val id: Long,
      @c("user")
      val user: UserResp?,
      @c("content")
      val content: String,
      @c("createdAtSec")
      val createdAtSec: String
  ) : MultiItemEntity {

    @Keep
    data class UserResp(
        @c("role")
        val role: RoleEnum,
        @c("login")
        val login: Long,
        @c("nickname")
        val nickname: String)

    enum class RoleEnum {
      @c("0")
      UNKNOWN,
      @c("1")
      TEACHER,
      @c("2")
      STUDENT
    }

    /**
     * Every fetched message renders as a user chat row, whatever the sender's role.
     */
    override fun getItemType(): Int {
      return LiveChatMsgAdapter.ItemType.TYPE_NORMAL_MESSAGE_USER_CHAT.ordinal
    }
  }

}
