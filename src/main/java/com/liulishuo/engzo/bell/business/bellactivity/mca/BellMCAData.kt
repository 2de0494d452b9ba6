/*
 * Turns a protobuf course Activity that carries a multiple-choice payload into a serializable
 * BellMCAData record. parse picks one of three question shapes, depending on whether prompt text
 * and a prompt audio id are present, and resolves every audio id to a path through ActivityAudios.
 * If neither prompt is present, or building the question throws, the error is logged and an
 * InvalidQuestion with no answers is kept. The ids, instruction and translation fields are filled
 * the same way in both outcomes.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.logging.BellMcaTag
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import java.io.Serializable

/**
 * When built by parse, scorerUrl is null, and trAudio is a resolved path only when a translation
 * audio id is given.
 */
data class BellMCAData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    override val segmentType: SegmentType.Type,
    override val scorerUrl: String?,
    val lessonId: String,
    val instruction: String?,
    val trText: String?,
    val trAudio: String?,
    val isDisplayTr: Boolean,
    val question: Question
) : ActivityData() {

    data class Answer(val audio: String, val checked: Boolean) : Serializable

    /**
     * The base class holds answers so callers can read the choices without matching on the
     * subtype; each subtype passes its an list up.
     */
    sealed class Question(val answers: List<Answer>) : Serializable {
        data class PureTextQuestion(val text: String, val an: List<Answer>) : Question(an)
        data class PureAudioQuestion(val audio: String, val an: List<Answer>) : Question(an)
        data class TextAudioQuestion(val text: String, val audio: String, val an: List<Answer>) : Question(an)
        class InvalidQuestion : Question(listOf())
    }

    companion object {
        fun parse(activity: Activity, finishActivityEventId: String, lessonId: String, segmentType: SegmentType.Type): BellMCAData {
            val bellMca = activity.bell_mca
            // This is set before the try so that the finally block still has a question to return
            // when answer or question building fails.
            var question: Question = Question.InvalidQuestion()
            try {
                // A missing checked flag is read as false, so it counts as not checked.
                val answers = bellMca.answer.map { answer -> Answer(ActivityAudios.audioPath(activity, answer.audio_id), answer.checked ?: false) }
                // The order matters: text with audio wins, then text alone, then audio alone. For
                // example, text "Hi" with an empty audio_id gives PureTextQuestion.
                question = when {
                    !bellMca.text.isNullOrEmpty() && !bellMca.audio_id.isNullOrEmpty() -> Question.TextAudioQuestion(bellMca.text, ActivityAudios.audioPath(activity, bellMca.audio_id), answers)
                    (!bellMca.text.isNullOrEmpty()) -> Question.PureTextQuestion(bellMca.text, answers)
                    !bellMca.audio_id.isNullOrEmpty() -> Question.PureAudioQuestion(ActivityAudios.audioPath(activity, bellMca.audio_id), answers)
                    else -> throw IllegalStateException("Not found match question")
                }
            } catch (e: Exception) {
                // The else branch's exception also ends up here, which leaves the question
                // invalid.
                BellMcaTag.logThrowable(e, "parse MCA data from activity(${activity.resource_id})")
            } finally {
                // Returning here also swallows any other throwable, keeping the invalid question as fallback
                return BellMCAData(
                    activity.resource_id,
                    activity.type,
                    finishActivityEventId,
                    segmentType,
                    null,
                    lessonId,
                    bellMca.instruction,
                    bellMca.tr_text,
                    if (bellMca.tr_audio_id.isNullOrEmpty()) null else ActivityAudios.audioPath(activity, bellMca.tr_audio_id),
                    bellMca.is_display_tr ?: false,
                    question
                )
            }
        }
    }
}
