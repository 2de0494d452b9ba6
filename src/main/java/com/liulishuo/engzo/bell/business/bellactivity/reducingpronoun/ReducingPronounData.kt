/*
 * Converts a course Activity protobuf message into the immutable record used for a
 * reducing-pronoun exercise. The companion factory first checks the activity type. It then merges
 * the reducing_pronoun payload with the audio chosen by ActivityAudios and the caller's lesson,
 * segment and finish-event identifiers. The audio filename becomes a path through
 * AudioPathResolver, and key alphabet entries are normalised before storing.
 */
package com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * Adds exercise-specific text, IPA, audio and key alphabet fields to the shared ActivityData
 * properties.
 */
data class ReducingPronounData(override val activityId: String,
                               override val activityType: ActivityType.Enum,
                               override val finishActivityEventId: String,
                               override val segmentType: SegmentType.Type,
                               override val scorerUrl: String,
                               val spokenText: String,
                               val richText: String,
                               val richIpa: String,
                               val haveDemonstrateRead: Boolean,
                               val audioPath: String,
                               val audioId: String,
                               val keyAlphabet: List<String>,
                               val lessonId: String) : ActivityData() {

    companion object {
        /**
         * The finish event id, lesson id and segment type come from the caller because none of
         * them is read from the activity.
         */
        fun fromActivity(activity: Activity,
                         finishActivityEventId: String,
                         lessonId: String,
                         segmentType: SegmentType.Type): ReducingPronounData {
            // Any type other than REDUCING_PRONOUN throws NoActivityException with the resource id
            // and type, so the payload below is read only for matching activities.
            when (activity.type) {
                ActivityType.Enum.REDUCING_PRONOUN -> {}
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }

            val reducing = activity.reducing_pronoun
            val audio = ActivityAudios.getAudio(activity)

            // Elvis binds tighter than &&, so demonstration reading is on only when shadowing is
            // true and the segment is not a quiz; a key alphabet such as "/ h /" becomes "h".
            return ReducingPronounData(
                    activityId = activity.resource_id,
                    activityType = activity.type,
                    finishActivityEventId = finishActivityEventId,
                    segmentType = segmentType,
                    scorerUrl = audio.scorer_url,
                    spokenText = audio.spoken_text,
                    richText = reducing.rich_text,
                    richIpa = reducing.rich_ipa,
                    haveDemonstrateRead = reducing.shadowing ?: false && !segmentType.isQuiz(),
                    audioPath = AudioPathResolver.resolve(audio.filename),
                    audioId = audio.resource_id,
                    keyAlphabet = reducing.key_alphabets.map { it.removeSurrounding("/").trim() },
                    lessonId = lessonId
            )
        }
    }
}
