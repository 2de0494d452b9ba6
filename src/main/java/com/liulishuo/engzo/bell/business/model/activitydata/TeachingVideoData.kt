/*
 * Turns a course Activity proto into a serializable teaching-video model by matching the
 * activity's video element against the asset's video list. The factory resolves local paths for
 * both the video file and its subtitle file. It throws rather than return a partial object when
 * either is missing.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import android.net.Uri
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.exception.NoLyricResourceException
import com.liulishuo.engzo.bell.business.exception.NoVideoException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

data class TeachingVideoData(override val activityId: String,
                             override val activityType: ActivityType.Enum,
                             override val finishActivityEventId: String,
                             val teachingVideoPath: String,
                             val lyricPath: String,
                             override val segmentType: SegmentType.Type,
                             val videoUrl: String,
                             val assUrl: String? = null,
                             override val scorerUrl: String? = null) : ActivityData(), Serializable {
    companion object {
        fun fromActivity(activity: Activity, finishActivityEventId: String, segmentType: SegmentType.Type): TeachingVideoData {
            with(activity) {
                // This id is the key searched for among asset.videos by their resource_id.
                val videoId = teaching_video.video_element.video_id
                with(asset) {
                    // firstOrNull means the first matching video wins when ids repeat. No match at
                    // all falls through to NoVideoException below.
                    return videos.firstOrNull { videoId == it.resource_id }?.let {
                        // Inside the nested with blocks, unqualified resource_id and type bind to
                        // the innermost receiver that declares them.
                        TeachingVideoData(
                                resource_id,
                                type,
                                finishActivityEventId,
                                AudioPathResolver.resolvePath(it.filename),
                                AudioPathResolver.resolvePath(Uri.parse(it.ass_url)?.lastPathSegment ?: throw NoLyricResourceException(resource_id, type, videoId, it.ass_url)),
                                segmentType,
                                it.url,
                                it.ass_url
                        )
                    } ?: throw NoVideoException(resource_id, type, videoId)
                }
            }
        }
    }
}
