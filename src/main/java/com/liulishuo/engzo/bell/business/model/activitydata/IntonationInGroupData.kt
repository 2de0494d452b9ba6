/*
 * Turns a course protobuf Activity into an immutable IntonationInGroupData model for the
 * intonation-in-group exercise. The companion factory checks the activity type first. It then
 * reads the rich text and hint from the activity's intonation_in_group payload, and the spoken
 * text, audio id and scorer URL from the audio that ActivityAudios returns for the activity. The
 * audio filename is resolved to a path, and the demonstration flag is computed from the shadowing
 * setting and the segment type.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * The caller supplies lessonId, finishActivityEventId and segmentType rather than the Activity;
 * every other field is derived in fromActivity.
 */
data class IntonationInGroupData(val lessonId: String,
                                 override val activityId: String,
                                 override val activityType: ActivityType.Enum,
                                 override val finishActivityEventId: String,
                                 val spokenText: String,
                                 val richText: String,
                                 val hint: String,
                                 override val segmentType: SegmentType.Type,
                                 val haveDemonstrateRead: Boolean,
                                 val audioPath: String,
                                 val audioId: String,
                                 override val scorerUrl: String
) : ActivityData() {

    companion object {
        fun fromActivity(activity: Activity,
                         finishActivityEventId: String,
                         lessonId: String,
                         segmentType: SegmentType.Type): IntonationInGroupData {

            // Any other activity type reaches the else branch and throws, so callers must pass
            // only INTONATION_IN_GROUP activities.
            return when (activity.type) {

                ActivityType.Enum.INTONATION_IN_GROUP -> {

                    // A null shadowing value in this payload counts as false when
                    // haveDemonstrateRead is computed below.
                    val group = activity.intonation_in_group

                    val audio = ActivityAudios.getAudio(activity)
                    val activityId = activity.resource_id
                    val activityType = activity.type

                    val spokenText = audio.spoken_text
                    val richText = group.rich_text
                    val hint = group.hint

                    // Shadowing is only demonstrated outside of quiz segments
                    val haveDemonstrateRead = (group.shadowing ?: false)
                            && !segmentType.isQuiz()
                    // Only the filename goes through the resolver; audioId and scorerUrl are taken
                    // from the audio unchanged.
                    val audioPath = AudioPathResolver.resolvePath(audio.filename)
                    val audioId = audio.resource_id
                    val scorerUrl = audio.scorer_url
                    IntonationInGroupData(lessonId,
                            activityId,
                            activityType,
                            finishActivityEventId,
                            spokenText,
                            richText,
                            hint,
                            segmentType,
                            haveDemonstrateRead,
                            audioPath,
                            audioId,
                            scorerUrl)
                }
                else -> {
                    // The exception carries the resource id and the unexpected type.
                    throw NoActivityException(activity.resource_id, activity.type)
                }

            }
        }
    }
}
