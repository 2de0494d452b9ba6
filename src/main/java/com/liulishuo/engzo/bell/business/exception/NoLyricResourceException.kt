/*
 * Reports a lyric that is missing for a video.
 */
package com.liulishuo.engzo.bell.business.exception

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class NoLyricResourceException(
        activityId: String,
        activityType: ActivityType.Enum,
        videoId: String,
        lyricId: String?
) : ContentException(activityId, activityType) {

    /**
     * A null lyricId prints as null, e.g. lyricId null and videoId v1 give "can't found lyric:
     * null for video: v1".
     */
    override val message: String = "can't found lyric: $lyricId for video: $videoId"

}
