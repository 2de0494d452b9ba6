/*
 * Builds an immutable model of a loss-of-plosion activity from a protobuf Activity.
 * createFromActivity checks the activity type, reads one audio entry through ActivityAudios and
 * resolves its file path. It then copies the rich IPA and text from the activity's loss_of_plosion
 * payload and decides shadowing from the trigger info, the payload flag and the segment type. The
 * trigger metadata is kept on the result, which is a TriggerableActivityData.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * audioPath holds the resolved path, not the raw filename stored in the activity's audio entry.
 */
data class LossOfPlosionData(val lessonId: String,
                             override val activityId: String,
                             override val activityType: ActivityType.Enum,
                             override val finishActivityEventId: String,
                             override val segmentType: SegmentType.Type,
                             val spokenText: String,
                             val audioPath: String,
                             val richIpa: String,
                             val richText: String,
                             val shadowing: Boolean,
                             val audioId: String,
                             override val scorerUrl: String,
                             override val triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo?)
    : TriggerableActivityData() {

    companion object {

        fun createFromActivity(activity: Activity,
                               finishActivityEventId: String,
                               lessonId: String,
                               segmentType: SegmentType.Type,
                               triggerMetaInfo: EpisodicActivitiesResponse.TriggerMetaInfo?)
                : LossOfPlosionData {
            // Any other activity type throws NoActivityException with its resource id and type, so
            // a returned object always has type LOSS_OF_PLOSION.
            if (activity.type != ActivityType.Enum.LOSS_OF_PLOSION) {
                throw NoActivityException(activity.resource_id, activity.type)
            }

            // spokenText, audioPath and scorerUrl all come from this single audio entry.
            val audio = ActivityAudios.getAudio(activity)
            with(activity) {
                return LossOfPlosionData(
                        lessonId,
                        resource_id,
                        type,
                        finishActivityEventId,
                        segmentType,
                        audio.spoken_text,
                        AudioPathResolver.resolveAudioPath(audio.filename),
                        loss_of_plosion.rich_ipa,
                        loss_of_plosion.rich_text,
                        // a trigger always forces shadowing; otherwise it needs the flag and no quiz segment
                        if (ActivityAudios.isTriggered(triggerMetaInfo, activity.type)) {
                            true
                        } else {
                            // Elvis binds tighter than &&, so a null flag counts as false; for
                            // example, flag true in a quiz segment gives false.
                            loss_of_plosion.shadowing ?: false && !segmentType.isQuiz()
                        },
                        loss_of_plosion.audio_id,
                        audio.scorer_url,
                        triggerMetaInfo)
            }
        }
    }
}
