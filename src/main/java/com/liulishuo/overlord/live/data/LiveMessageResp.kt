/*
 * Gson models of a paged chat-history response, holding cursor ids, room status and the message
 * list. Each message reports the user-chat item type, so a multi-item adapter can list history
 * alongside live messages.
 */
package com.liulishuo.overlord.live.data

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.liulishuo.overlord.live.ui.adapter.LiveChatMsgAdapter

@Keep
data class LiveMessageResp(
    @SerializedName("nextId")
    val nextId: Long,
    @SerializedName("prevId")
    val prevId: Long,
    @SerializedName("status")
    val status: RoomStatusEnum,
    @SerializedName("messages")
    val messages: List<MessageResp>
) {

  /**
   * Gson matches the serialized strings "0" to "2" to these constants rather than using the
   * constant names.
   */
  @Keep
  enum class RoomStatusEnum {
    @SerializedName("0")
    UNKNOWN,
    @SerializedName("1")
    OPENING,
    @SerializedName("2")
    CLOSED
  }

  /**
   * The user is nullable, so rendering code must handle a history message that has no sender.
   */
  @Keep
  data class MessageResp(
      @SerializedName("id")
      val id: Long,
      @SerializedName("user")
      val user: UserResp?,
      @SerializedName("content")
      val content: String,
      @SerializedName("createdAtSec")
      val createdAtSec: String
  ) : MultiItemEntity {

    @Keep
    data class UserResp(
        @SerializedName("role")
        val role: RoleEnum,
        @SerializedName("login")
        val login: Long,
        @SerializedName("nickname")
        val nickname: String)

    enum class RoleEnum {
      @SerializedName("0")
      UNKNOWN,
      @SerializedName("1")
      TEACHER,
      @SerializedName("2")
      STUDENT
    }

    /**
     * The type is the same for every role. Because it is the enum ordinal, reordering ItemType
     * changes this number.
     */
    override fun getItemType(): Int {
      return LiveChatMsgAdapter.ItemType.TYPE_NORMAL_MESSAGE_USER_CHAT.ordinal
    }
  }

}
