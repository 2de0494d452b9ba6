/*
 * Turns a word or sentence quiz Activity into one flat, serializable QuizData. The factory picks
 * the quiz payload by the activity's type and reads the audio fields from the same activity. It
 * then stores them next to the lesson and segment context that the caller passes in. Any other
 * activity type ends the build with an exception.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

data class QuizData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    val richText: String,
    val phoneticAlphabet: String?,
    val lessonId: String,
    val audioId: String,
    override val scorerUrl: String,
    val spokenText: String,
    override val segmentType: SegmentType.Type
) : ActivityData(), Serializable {

    companion object {
        /**
         * The caller supplies the finish event id, lesson id and segment type. The proto supplies
         * the id, type, rich text, phonetic alphabet and the audio resource id, scorer URL and
         * spoken text.
         */
        fun fromActivity(
            activity: Activity,
            finishActivityEventId: String,
            lessonId: String,
            segmentType: SegmentType.Type
        ): QuizData {
            return when (activity.type) {
                ActivityType.Enum.WORD_QUIZ -> {
                    val activityNative = activity.word_quiz
                    // audio.resource_id becomes audioId, while activity.resource_id becomes
                    // activityId, so the two ids come from different objects.
                    val audio = ActivityAudios.getAudio(activity)
                    QuizData(
                        activity.resource_id,
                        activity.type,
                        finishActivityEventId,
                        activityNative.rich_text,
                        activityNative.phonetic_alphabet,
                        lessonId,
                        audio.resource_id,
                        audio.scorer_url,
                        audio.spoken_text,
                        segmentType
                    )
                }

                // Sentence quizzes fill the same fields as word quizzes except phoneticAlphabet,
                // which is always null on this path, so readers of that field must handle null.
                ActivityType.Enum.SENTENCE_QUIZ -> {
                    val activityNative = activity.sentence_quiz
                    val audio = ActivityAudios.getAudio(activity)
                    QuizData(
                        activity.resource_id,
                        activity.type,
                        finishActivityEventId,
                        activityNative.rich_text,
                        null,
                        lessonId,
                        audio.resource_id,
                        audio.scorer_url,
                        audio.spoken_text,
                        segmentType
                    )
                }
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }
        }
    }
}
