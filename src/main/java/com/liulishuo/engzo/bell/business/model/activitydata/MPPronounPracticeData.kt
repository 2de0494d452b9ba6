/*
 * Builds a serializable activity record for MP_PRONOUN_PRACTICE from a protobuf Activity plus
 * lesson context the proto does not carry. The companion factory is the only entry point shown. It
 * checks the activity type, then reads the practice item, its meta tag and the activity's default
 * audio. It converts the lesson name and tag with PhoneticTextConverter and resolves the audio
 * filename into a path. Any other activity type makes it throw.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.getAudio
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter.convert
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

/**
 * Serializable lets instances go through Java serialization, so every property here is a String or
 * a proto enum type.
 */
data class MPPronounPracticeData(
        override val activityId: String,
        override val activityType: ActivityType.Enum,
        override val finishActivityEventId: String,
        val lessonId: String,
        val lessonName: String,
        /** 目标音素 */
        val targetPhoneme: String,
        /** 干扰音 */
        val interventionPhoneme: String,
        val audioId: String,
        val audioPath: String,
        /** 朗读文本 */
        val spokenText: String,
        /** 展示文本 */
        val richText: String,
        val phoneticAlphabet: String,
        override val scorerUrl: String,
        override val segmentType: SegmentType.Type
) : ActivityData(), Serializable {
    companion object {
        /**
         * The caller passes lessonId, lessonName and segmentType because the Activity message is
         * not read for them.
         */
        fun fromActivity(
                activity: Activity,
                finishActivityEventId: String,
                lessonId: String,
                lessonName: String,
                segmentType: SegmentType.Type
        ): MPPronounPracticeData {
            // Dispatching on the type field keeps mp_pronoun_practice from being read on
            // activities of another type.
            return when (activity.type) {
                ActivityType.Enum.MP_PRONOUN_PRACTICE -> {
                    val mpPronounPractice = activity.mp_pronoun_practice

                    // The target phoneme is derived from the lesson name, the intervention phoneme from the tag
                    val formattedLessonName = convert(lessonName)
                    // Despite the local name, this converted tag is stored as interventionPhoneme.
                    val targetPhoneme = convert(mpPronounPractice.activity_type_meta.tag)
                    val practiceItem = mpPronounPractice.item
                    // Path, spoken text and scorer URL come from this default audio, while audioId
                    // comes from practiceItem.
                    val defaultAudio = activity.getAudio()

                    MPPronounPracticeData(
                            activityId = activity.resource_id,
                            activityType = activity.type,
                            finishActivityEventId = finishActivityEventId,
                            lessonId = lessonId,
                            lessonName = lessonName,
                            targetPhoneme = formattedLessonName,
                            interventionPhoneme = targetPhoneme,
                            audioId = practiceItem.audio_id,
                            audioPath = AudioPathResolver.resolvePath(defaultAudio.filename),
                            spokenText = defaultAudio.spoken_text,
                            richText = practiceItem.rich_text,
                            phoneticAlphabet = practiceItem.phonetic_alphabet,
                            scorerUrl = defaultAudio.scorer_url,
                            segmentType = segmentType
                    )
                }
                else -> {
                    // Carries the resource id and the unexpected type so the failing activity can
                    // be identified.
                    throw NoActivityException(activity.resource_id, activity.type)
                }
            }
        }
    }
}
