/*
 * Builds a serializable word-pronunciation model from a course Activity proto, but only for the
 * WORD_PRONOUN activity type. The audio chosen by ActivityAudios supplies the spoken text, file
 * name, id and scorer URL. The activity itself supplies the activity id and type. Every other
 * activity type ends in NoActivityException, so callers must dispatch on type beforehand or handle
 * the exception.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

data class WordPronounData(override val activityId: String,
                           override val activityType: ActivityType.Enum,
                           override val finishActivityEventId: String,
                           val spokenText: String,
                           val richText: String,
                           val phoneticAlphabet: String,
                           val audioPath: String,
                           val lessonId: String,
                           val audioId: String,
                           val haveDemonstrateRead: Boolean,
                           override val scorerUrl: String,
                           override val segmentType: SegmentType.Type) : ActivityData(), Serializable {
    companion object {
        /**
         * lessonId and segmentType are copied in unchanged. segmentType also decides whether a
         * demonstration read is included.
         */
        fun fromActivity(activity: Activity, finishActivityEventId: String, lessonId: String, segmentType: SegmentType.Type): WordPronounData {
            with(activity) {
                when (type) {
                    // Inside this block, unqualified names resolve against the found audio before
                    // the activity. That is why the activity fields below are qualified
                    // explicitly.
                    ActivityType.Enum.WORD_PRONOUN -> with(ActivityAudios.findAudio(this)) {
                        return WordPronounData(
                                activity.resource_id,
                                activity.type,
                                finishActivityEventId,
                                spoken_text,
                                word_pronoun.rich_text,
                                word_pronoun.phonetic_alphabet,
                                AudioPathResolver.resolvePath(filename),
                                lessonId,
                                resource_id,
                                !isQuiz(segmentType),
                                scorer_url,
                                segmentType
                        )
                    }
                    else -> {
                    }
                }
                // Reached from the empty else branch, meaning the type is anything other than
                // WORD_PRONOUN.
                throw NoActivityException(resource_id, type)
            }
        }
    }
}
