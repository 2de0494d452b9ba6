/*
 * Turns a course Activity of the rime-pronoun type into a RimePronounData value, which is also
 * Serializable. The companion factory reads the activity's rime_pronoun payload and its audio. It
 * converts the phonetic alphabet and the lesson name through PhoneticTextConverter and joins them
 * into the display text, while the raw lesson name is kept as the phoneme. Any other activity type
 * is rejected with NoActivityException.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.combine
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

/**
 * 韵母
 */
data class RimePronounData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    val artificialRichText: String,
    val spokenText: String,
    val audioPath: String,
    val phoneme: String,
    override val scorerUrl: String,
    override val segmentType: SegmentType.Type,
    val lessonId: String
) : ActivityData(), Serializable {

    companion object {
        /**
         * Builds the data from a rime-pronoun activity; any other type throws [NoActivityException].
         */
        fun createFromActivity(
            activity: Activity,
            finishActivityEventId: String,
            lessonName: String,
            segmentType: SegmentType.Type,
            lessonId: String
        ) =
            when (activity.type) {
                // Only this type carries the rime_pronoun payload read below; every other type
                // goes to the throwing branch.
                ActivityType.Enum.RIME_PRONOUN -> {
                    val rimePronoun = activity.rime_pronoun
                    // This audio supplies the file name, spoken text and scorer URL of the record.
                    val audio = ActivityAudios.audioOf(activity)

                    // The phonetic alphabet and the lesson name are converted separately and then
                    // passed to combine. The result becomes artificialRichText, not the record's
                    // audioPath, despite the local name.
                    val phonicName = PhoneticTextConverter.convert(rimePronoun.phonetic_alphabet)
                    val rimeName = PhoneticTextConverter.convert(lessonName)
                    val audioPath = combine(phonicName, rimeName)

                    // The phoneme keeps the unconverted lesson name, and audioPath is the audio
                    // file name resolved by AudioPathResolver.
                    RimePronounData(
                        finishActivityEventId = finishActivityEventId,
                        activityId = activity.resource_id,
                        activityType = activity.type,
                        phoneme = lessonName,
                        artificialRichText = audioPath,
                        spokenText = audio.spoken_text,
                        audioPath = AudioPathResolver.resolvePath(audio.filename),
                        scorerUrl = audio.scorer_url,
                        segmentType = segmentType,
                        lessonId = lessonId
                    )
                }
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }
    }
}
