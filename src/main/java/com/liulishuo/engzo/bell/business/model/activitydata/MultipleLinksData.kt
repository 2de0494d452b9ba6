/*
 * Turns a protobuf Activity into a data record for a multiple-linking activity, combining
 * caller-supplied context with fields read from the activity's multiple_linkings payload and its
 * audio. The companion factory is the conversion path: it reads the audio through getAudio,
 * resolves its filename to a path and fills the TriggerableActivityData overrides alongside the
 * extra fields.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.getAudio
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

data class MultipleLinksData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    override val segmentType: SegmentType.Type,
    override val scorerUrl: String,
    override val triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo?,

    val lessonId: String,
    val shadowing: Boolean,
    val spokenText: String,
    val richText: String,
    val audioPath: String,
    val practiced: Boolean
) : TriggerableActivityData() {

    companion object {
        fun fromActivity(
            lessonId: String,
            activity: Activity,
            finishActivityEventId: String,
            segmentType: SegmentType.Type,
            triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo?,
            practiced: Boolean
        ): MultipleLinksData {
            val linkings = activity.multiple_linkings
            // Scorer URL, spoken text and audio filename all come from this single audio object.
            val audio = getAudio(activity)
            // Shadowing is true only when the linking flag is set and isQuiz(segmentType) is
            // false; a null flag counts as false, so a true flag in a quiz segment still gives
            // false.
            return MultipleLinksData(
                activity.resource_id,
                activity.type,
                finishActivityEventId,
                segmentType,
                audio.scorer_url,
                triggerMeta,

                lessonId,
                (linkings.shadowing ?: false) && !isQuiz(segmentType),
                audio.spoken_text,
                linkings.rich_text,
                AudioPathResolver.resolve(audio.filename),
                practiced
            )
        }
    }
}
