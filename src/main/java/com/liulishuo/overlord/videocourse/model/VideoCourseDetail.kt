/*
 * Wrapper whose data field holds the video course payload.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class VideoCourseDetail(
    val data: VideoCourseData
) : DWRetrofitable
