/*
 * Builds a syllable practice activity record from a course proto Activity. The companion factory
 * accepts only the matching activity type, reads the syllable payload and the activity's audio,
 * and resolves the audio filename to a path. It then adds the lesson id, finish event id and
 * segment type supplied by the caller.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.engzo.bell.proto.bell_course.SyllablePractice

/**
 * Overridden fields satisfy ActivityData; the rest are filled once by fromActivity.
 */
data class SyllablePracticeData(
        override val activityId: String,
        override val activityType: ActivityType.Enum,
        override val finishActivityEventId: String,

        val lessonId: String,

        val phoneme: String,
        val audioPath: String,
        val spokenText: String,
        val word: String,
        val shadowing: Boolean,
        override val scorerUrl: String,
        override val segmentType: SegmentType.Type
) : ActivityData() {
    companion object {
        fun fromActivity(lessonId: String, activity: Activity, finishActivityEventId: String, segmentType: SegmentType.Type): SyllablePracticeData {
            // Any other activity type throws NoActivityException with the resource id and type, so
            // callers must route activities by type first.
            return when (activity.type) {
                ActivityType.Enum.SYLLABLE_PRACTICE -> {
                    // A missing shadowing flag counts as false, so shadowing is true only when the
                    // proto sets true and the segment is not a quiz.
                    val syllable: SyllablePractice = activity.syllable_practice
                    // Audio is taken from the whole activity, not from the syllable payload; it
                    // supplies the path, spokenText, word and scorerUrl below.
                    val audio = ActivityAudios.audioOf(activity)
                    SyllablePracticeData(
                            activityId = activity.resource_id,
                            activityType = activity.type,
                            finishActivityEventId = finishActivityEventId,
                            lessonId = lessonId,

                            phoneme = syllable.phonetic_alphabet,
                            audioPath = AudioPathResolver.resolveAudioPath(audio.filename),
                            spokenText = audio.spoken_text,
                            word = audio.text,
                            // shadowing is switched off in quiz segments
                            shadowing = (syllable.shadowing ?: false) && !isQuiz(segmentType),
                            scorerUrl = audio.scorer_url,
                            segmentType = segmentType
                    )
                }

                else -> throw NoActivityException(
                        activityId = activity.resource_id,
                        activityType = activity.type
                )
            }
        }
    }
}
