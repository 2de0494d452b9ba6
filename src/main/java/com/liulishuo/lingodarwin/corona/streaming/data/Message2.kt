/*
 * Closed set of room messages: joins, leaves and chats share timestamp and sender id, the name
 * stays private, and only chats add content and a changeable upload status.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

sealed class Message2(val timestamp: Long, val fromUserId: String, private val userName: String) {

    class JoinMessage(timestamp: Long, fromUserId: String, userName: String) : Message2(timestamp, fromUserId, userName)

    class LeaveMessage(timestamp: Long, fromUserId: String, userName: String) : Message2(timestamp, fromUserId, userName)

    class ChatMessage(timestamp: Long, fromUserId: String, userName: String, val content: String, var uploadStatus: UploadStatus) : Message2(timestamp, fromUserId, userName)
}
