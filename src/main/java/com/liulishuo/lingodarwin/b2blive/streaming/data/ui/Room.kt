/*
 * Gathers a streaming room's id, title, app credentials, courseware and state for the UI. Its
 * stream list is nullable and can be reassigned.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data.ui

import com.liulishuo.lingodarwin.b2blive.base.data.StreamingRoomState
import com.liulishuo.zego.CourseWare
import com.liulishuo.zego.StreamInfo

data class Room(
    val id: String,
    val title: String,
    val appId: String,
    val appSign: String,
    val courseWare: CourseWare,
    var streams: List<StreamInfo>?,
    val state: StreamingRoomState
)
