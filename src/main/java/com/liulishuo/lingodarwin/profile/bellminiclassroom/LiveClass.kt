package com.liulishuo.lingodarwin.profile.bellminiclassroom

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Describes one live class as read through Gson, with the JSON fields chatroomId and classroomUrl
 * mapped onto differently named properties, and reports a fixed item type to a multi-item list
 * adapter.
 */
data class LiveClass(
    val hash: String,
    val iconUrl: String,
    val title: String,
    val status: Int,
    @SerializedName("chatroomId")
    val chatRoomId: Int,
    val description: String,
    @SerializedName("classroomUrl")
    val classRoomUrl: String,
    val startAtSec: Long,
    val liveCourseId: String,
    val playbackUrl: String,
    // 距离开课时间
    val secBeforeStart: Long,
    val meta: LiveCourseMeta
) : MultiItemEntity, DWRetrofitable {

    companion object {
        const val ITEM_TYPE_LIVE_CLASS = 4
    }

    /**
     * Every instance returns the same type 4, whatever its status.
     */
    override fun getItemType(): Int {
        return ITEM_TYPE_LIVE_CLASS
    }
}
