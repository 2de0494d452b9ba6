/*
 * Turns a course Activity of the sentence-pronoun type into a SentencePronounData value. The
 * companion factory copies the rich text from the sentence_pronoun payload. It takes the file,
 * resource id, spoken text and scorer URL from the activity's audio, and resolves the file path
 * through AudioPathResolver. Shadowing depends on both the payload flag and the segment type. Any
 * other activity type throws NoActivityException.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * 句子跟读页面的ActivityData
 */
data class SentencePronounData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    val richText: String,
    val shadowing: Boolean,
    val audioPath: String,
    val lessonId: String,
    val audioId: String,
    override val scorerUrl: String,
    val spokenText: String,
    override val segmentType: SegmentType.Type
) : ActivityData() {

    companion object {
        /**
         * Builds the data from a sentence-pronoun activity; shadowing is off for quiz segments.
         * Any other activity type throws [NoActivityException].
         */
        fun createFromActivity(
            activity: Activity,
            finishActivityEventId: String,
            lessonId: String,
            segmentType: SegmentType.Type
        ) =
            when (activity.type) {
                // Only this branch reads sentence_pronoun, so other activity types never touch
                // that payload.
                ActivityType.Enum.SENTENCE_PRONOUN -> {
                    val sentencePronoun = activity.sentence_pronoun
                    // audioId comes from this audio's resource_id and is separate from activityId,
                    // which is the activity's own resource_id.
                    val audio = ActivityAudios.audioOf(activity)
                    // A missing shadowing flag counts as false, and a quiz segment forces false
                    // even when the payload enables it. For example, shadowing=true with a quiz
                    // segment gives false, and shadowing=null with a non-quiz segment also gives
                    // false.
                    SentencePronounData(
                        finishActivityEventId = finishActivityEventId,
                        activityId = activity.resource_id,
                        activityType = activity.type,
                        richText = sentencePronoun.rich_text,
                        shadowing = (sentencePronoun.shadowing ?: false) && !segmentType.isQuiz(),
                        audioPath = AudioPathResolver.resolvePath(audio.filename),
                        lessonId = lessonId,
                        audioId = audio.resource_id,
                        scorerUrl = audio.scorer_url,
                        spokenText = audio.spoken_text,
                        segmentType = segmentType
                    )
                }
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }
    }

}
