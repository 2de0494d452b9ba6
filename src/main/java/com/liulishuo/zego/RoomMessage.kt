/*
 * Models room messages as a closed set of three kinds that share a timestamp, a sender id and a
 * user name kept private to the base class. Only UploadableMessage carries content and an upload
 * status that can be changed after creation.
 */
package com.liulishuo.zego

sealed class RoomMessage(
    val timestamp: Long,
    val fromUserId: String,
    private val userName: String
) {

    class TextMessage(
        timestamp: Long,
        fromUserId: String,
        userName: String
    ) : RoomMessage(timestamp, fromUserId, userName)

    class NoticeMessage(
        timestamp: Long,
        fromUserId: String,
        userName: String
    ) : RoomMessage(timestamp, fromUserId, userName)

    class UploadableMessage(
        timestamp: Long,
        fromUserId: String,
        userName: String,
        val content: String,
        var uploadStatus: UploadStatus
    ) : RoomMessage(timestamp, fromUserId, userName)
}
