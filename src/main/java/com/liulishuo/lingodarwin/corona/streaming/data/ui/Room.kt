/*
 * Room details; streams alone is reassignable and may be null, and as a data-class field it still
 * affects equality.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

import com.liulishuo.lingodarwin.corona.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.corona.streaming.data.Stream

data class Room(
    val id: String,
    val title: String,
    val appId: String,
    val appSign: String,
    val courseWare: CourseWare,
    var streams: List<Stream>?,
    val state: StreamingRoomState
)
