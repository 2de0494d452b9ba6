/*
 * Holds the text, audio and scoring data for one group-intonation speaking activity, built from a
 * protobuf Activity. The companion factory checks the activity type, takes the main and question
 * audios through ActivityAudios, copies text fields from the intonation_in_group_s payload, and
 * resolves the main audio's file name through AudioPathResolver. The overridden properties fill
 * the ActivityData contract.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.IntonationInGroupS
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * The caller supplies lessonId, finishActivityEventId and segmentType, and the activity proto
 * supplies the rest; data-class equality compares all fourteen properties.
 */
data class IntonationInGroupSData(
    val lessonId: String,
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    val spokenText: String,
    val richText: String,
    val hint: String?,
    val questionParts: List<IntonationInGroupS.QuestionPart>,
    val questionAudios: List<PBAudio>,
    override val segmentType: SegmentType.Type,
    val haveDemonstrateRead: Boolean,
    val audioPath: String,
    val audioId: String,
    override val scorerUrl: String
) : ActivityData() {
    companion object {
        /**
         * Builds the data from an INTONATION_IN_GROUP_S activity; any other type
         * raises [NoActivityException].
         */
        fun fromActivity(activity: Activity, finishActivityEventId: String, lessonId: String, segmentType: SegmentType.Type): IntonationInGroupSData {
            return when (activity.type) {
                ActivityType.Enum.INTONATION_IN_GROUP_S -> {
                    // The intonation_in_group_s payload is read only in this branch, after the
                    // type has been confirmed.
                    val intonationInGroupS = activity.intonation_in_group_s
                    // spokenText, audioPath, audioId and scorerUrl all come from this single main
                    // audio, so they describe the same recording.
                    val audio = ActivityAudios.getMainAudio(activity)
                    val questionAudios = ActivityAudios.getQuestionAudios(activity)
                    // Arguments are positional, so they must follow the constructor order;
                    // activity.resource_id becomes activityId, while audio.resource_id becomes
                    // audioId.
                    IntonationInGroupSData(
                        lessonId,
                        activity.resource_id,
                        activity.type,
                        finishActivityEventId,
                        audio.spoken_text,
                        intonationInGroupS.rich_text,
                        intonationInGroupS.hint,
                        intonationInGroupS.question_parts,
                        questionAudios,
                        segmentType,
                        // demonstrate reading only when shadowing is on and the segment is not a quiz
                        (intonationInGroupS.shadowing ?: false) && !segmentType.isQuiz(),
                        AudioPathResolver.instance.resolvePath(audio.filename),
                        audio.resource_id,
                        audio.scorer_url
                    )
                }
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }
        }
    }
}
