/*
 * Builds an immutable consecutive-linkings activity model from a protobuf Activity. The companion
 * factory checks the activity type, reads the audio through getAudio and the consecutive_linkings
 * payload, and passes them positionally into the constructor. On the way it resolves the audio
 * file name to a path and strips the key alphabets. Any other activity type raises
 * NoActivityException, so callers must send only matching activities here.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.getAudio
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.common.isTriggered
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * Besides the inherited fields, it holds the audio and text details the activity plays and scores;
 * triggerMeta may be null when nothing triggered it.
 */
data class ConsecutiveLinkingsData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    override val segmentType: SegmentType.Type,
    override val scorerUrl: String,
    val lessonId: String,
    val shadowing: Boolean,
    val audioId: String,
    val audioPath: String,
    val spokenText: String,
    val richIpa: String,
    val richText: String,
    val keyAlphabets: List<String>,
    override val triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo?
) : TriggerableActivityData() {
    companion object {
        /**
         * Arguments map to the constructor by position, so the order here must follow the declared
         * field order.
         */
        fun fromActivity(
            activity: Activity,
            finishActivityEventId: String,
            lessonId: String,
            segmentType: SegmentType.Type,
            triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo?
        ): ConsecutiveLinkingsData {
            // Only CONSECUTIVE_LINKINGS yields data, and every other type throws.
            return when (activity.type) {
                ActivityType.Enum.CONSECUTIVE_LINKINGS -> {
                    val consecutiveLinkings = activity.consecutive_linkings
                    // A single audio supplies scorer_url, resource_id, filename and spoken_text.
                    val audio: PBAudio = activity.getAudio()

                    // shadowing is true when the trigger applies, or when the payload flag is
                    // exactly true outside a quiz segment; for example, a flagged, untriggered
                    // activity in a quiz gets false.
                    ConsecutiveLinkingsData(
                        activity.resource_id,
                        activity.type,
                        finishActivityEventId,
                        segmentType,
                        audio.scorer_url,
                        lessonId,
                        isTriggered(triggerMeta, activity.type) || (consecutiveLinkings.shadowing == true && !segmentType.isQuiz()),
                        audio.resource_id,
                        AudioPathResolver.getAudioPath(audio.filename),
                        audio.spoken_text,
                        consecutiveLinkings.rich_ipa,
                        consecutiveLinkings.rich_text,
                        consecutiveLinkings.key_alphabets.map {
                            // strips the slashes around a key alphabet, e.g. "/t/" becomes "t"
                            it.removeSurrounding("/").trim()
                        },
                        triggerMeta
                    )
                }
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }
        }
    }
}
