/*
 * Builds a serializable teaching-video activity record from a protobuf Activity. fromActivity
 * looks up the referenced video and each listed audio in the activity's asset by resource id,
 * resolves their filenames to paths, and joins the audio texts into one subtitle string. A missing
 * video or audio aborts the build with an exception, so partial data is never returned.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.exception.NoAudioException
import com.liulishuo.engzo.bell.business.exception.NoVideoException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

import java.io.Serializable

data class MPTeachingVideoData(
        override val activityId: String,
        override val activityType: ActivityType.Enum,
        override val finishActivityEventId: String,
        val teachingVideoPath: String,
        val audioPathList: ArrayList<String>,
        val subtitle: String,
        override val segmentType: SegmentType.Type,
        override val scorerUrl: String? = null) : ActivityData(), Serializable {
    companion object {
        fun fromActivity(activity: Activity, finishActivityEventId: String, segmentType: SegmentType.Type): MPTeachingVideoData {
            val asset = activity.asset
            val pbMPTeaching = activity.mp_teaching_video

            val videoId = pbMPTeaching.video_element.video_id
            // If several videos share the id, the first match in asset order is used.
            val video = asset.videos.firstOrNull {
                it.resource_id == videoId
            } ?: throw NoVideoException(activity.resource_id, activity.type, videoId)

            val videoPath = AudioPathResolver.resolve(video.filename)

            val subtitleBuilder = StringBuilder()
            // Audio paths keep the order of audio_ids. The subtitle gets one line per audio in
            // that same order, each ending with a newline: two audios with texts "Hi" and "Bye"
            // give "Hi\nBye\n". An empty audio_ids gives an empty list and an empty subtitle.
            val audios = pbMPTeaching.audio_ids.mapTo(ArrayList<String>(pbMPTeaching.audio_ids.size)) { audioId ->
                val audio = asset.audios.firstOrNull {
                    it.resource_id == audioId
                } ?: throw NoAudioException(activity.resource_id, activity.type, audioId)
                val audioPath = AudioPathResolver.resolve(audio.filename)
                subtitleBuilder.append(audio.text)
                subtitleBuilder.append("\n")

                audioPath
            }
            val subtitle = subtitleBuilder.toString()

            // scorerUrl is not passed, so it stays at its null default.
            return MPTeachingVideoData(
                    activity.resource_id,
                    activity.type,
                    finishActivityEventId,
                    videoPath,
                    audios,
                    subtitle,
                    segmentType
            )
        }
    }

}
