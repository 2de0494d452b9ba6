/*
 * Turns a course Activity into a WordIntonationData. Only WORD_INTONATION activities are accepted;
 * any other type throws NoActivityException. The activity's audio entry supplies the scorer URL,
 * audio id, spoken text and the filename, which is resolved to a local path. The word_intonation
 * block supplies the phonetic alphabet, the rich text and the shadowing flag. Lesson id, segment
 * type and the finish event id are passed through from the caller unchanged.
 */
package com.liulishuo.engzo.bell.business.bellactivity.wordintonation

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.getAudio
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * Besides the ActivityData fields, this holds what an intonation activity needs to play, show and
 * score one word.
 */
data class WordIntonationData(override val activityId: String,
                              override val activityType: ActivityType.Enum,
                              override val finishActivityEventId: String,
                              override val segmentType: SegmentType.Type,
                              override val scorerUrl: String?,
                              val lessonId: String,
                              val shadowing: Boolean,
                              val audioId: String,
                              val audioPath: String,
                              val spokenText: String,
                              val phoneticAlphabet: String,
                              val richText: String
) : ActivityData() {
    companion object {
        fun fromActivity(activity: Activity, finishActivityEventId: String, lessonId: String, segmentType: SegmentType.Type): WordIntonationData {
            // Any other activity type fails fast here instead of producing data with empty fields.
            return when(activity.type) {
                ActivityType.Enum.WORD_INTONATION -> {
                    val wordIntonation = activity.word_intonation
                    val audio = getAudio(activity)
                    // The shadowing flag is true only when the activity sets it and the segment is
                    // not a quiz. For example, a null flag gives false, and true in a quiz segment
                    // also gives false.
                    WordIntonationData(
                        activityId = activity.resource_id,
                        activityType = activity.type,
                        finishActivityEventId = finishActivityEventId,
                        segmentType = segmentType,
                        scorerUrl = audio.scorer_url,
                        lessonId = lessonId,
                        shadowing = (wordIntonation.shadowing ?: false) && !isQuiz(segmentType),
                        audioId = audio.resource_id,
                        audioPath = AudioPathResolver.resolve(audio.filename),
                        spokenText = audio.spoken_text,
                        phoneticAlphabet = wordIntonation.phonetic_alphabet,
                        richText = wordIntonation.rich_text
                    )
                }
                else                             -> throw NoActivityException(activity.resource_id, activity.type)
            }
        }
    }
}
