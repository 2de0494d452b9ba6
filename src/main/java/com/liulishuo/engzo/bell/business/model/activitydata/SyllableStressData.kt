/*
 * Builds the immutable view-model for a syllable-stress activity from a course protobuf Activity.
 * The companion factory checks the activity type, reads the syllable_stress payload and its audio,
 * and copies the needed fields into the data class, throwing NoActivityException for any other
 * activity type.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.getAudio
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * The nullable word, desc and pos come only from the activity's first vocab entry, and scorerUrl
 * comes from the activity's audio.
 */
data class SyllableStressData(override val activityId: String,
                              override val activityType: ActivityType.Enum,
                              override val finishActivityEventId: String,
                              val lessonId: String,
                              val shadowing: Boolean,
                              val audioId: String,
                              val audioPath: String,
                              val spokenText: String,
                              val richText: String,
                              val phoneticAlphabet: String,
                              override val segmentType: SegmentType.Type,
                              val word: String?,
                              val desc: String?,
                              val pos: String?,
                              override val scorerUrl: String? = null) : ActivityData() {

    companion object SyllableStressDataFactory {
        /**
         * The segment type is passed in rather than read from the activity because it decides
         * whether shadowing may be enabled.
         */
        fun fromActivity(activity: Activity,
                         finishActivityEventId: String,
                         lessonId: String,
                         segmentType: SegmentType.Type): SyllableStressData {
            if (activity.type == ActivityType.Enum.SYLLABLE_STRESS) {
                val activityData = activity.syllable_stress
                val audio = getAudio(activity)
                // Only the first vocab entry is used; an empty list leaves word, desc and pos
                // null.
                val vocabData = activityData.vocabs.firstOrNull()

                return SyllableStressData(activityId = activity.resource_id,
                        activityType = activity.type,
                        finishActivityEventId = finishActivityEventId,
                        lessonId = lessonId,
                        // shadowing is never enabled in quiz segments
                        shadowing = activityData.shadowing ?: false && !segmentType.isQuiz(),
                        audioId = activityData.audio_id,
                        audioPath = AudioPathResolver.resolvePath(audio.filename),
                        spokenText = audio.spoken_text,
                        richText = activityData.rich_text,
                        phoneticAlphabet = activityData.phonetic_alphabet,
                        segmentType = segmentType,
                        word = vocabData?.word,
                        desc = vocabData?.desc,
                        pos = vocabData?.pos,
                        scorerUrl = audio.scorer_url)
            }
            // Reached only when the type check above fails.
            throw NoActivityException(activity.resource_id, activity.type)
        }
    }
}
