/*
 * Builds an immutable view of one linking-CV activity from a protobuf Activity, combining its
 * linking_cv payload, the audio record found for that activity, and lesson, segment and trigger
 * context supplied by the caller. The factory checks the activity type, resolves file paths for
 * the main audio and the key alphabet, and decides whether shadowing is on.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.exception.NoActivityException
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.engzo.bell.proto.bell_course.LinkingCV
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

/**
 * The override properties implement TriggerableActivityData; scorerUrl defaults to null, but
 * create always passes the scorer URL from the found audio record.
 */
data class LinkingCVData(
        override val activityId: String,
        override val activityType: ActivityType.Enum,
        override val finishActivityEventId: String,
        override val segmentType: SegmentType.Type,
        val lessonId: String,

        val shadowing: Boolean,
        val audioId: String,
        val audioPath: String,
        val spokenText: String,
        val richText: String,
        val richIpa: String,
        val keyAlphabet: String,
        val keyAlphabetAudioPath: String,
        val displayFormat: LinkingCV.DisplayFormat,

        override val scorerUrl: String? = null,
        override val triggerMeta: EpisodicActivitiesResponse.TriggerMetaInfo?) : TriggerableActivityData() {
    companion object {
        fun create(
                activity: Activity,
                finishActivityEventId: String,
                lessonId: String,
                segmentType: SegmentType.Type,
                triggerMetaInfo: EpisodicActivitiesResponse.TriggerMetaInfo?): LinkingCVData {
            // Only LINKING_CV is accepted; any other type throws NoActivityException carrying the
            // resource id and type.
            when (activity.type) {
                ActivityType.Enum.LINKING_CV -> {
                    val linkingCV = activity.linking_cv
                    val audio = ActivityAudios.findAudio(activity)
                    // The converted key alphabet is used both as the stored value and as the input
                    // for its audio path, so both come from the converted text rather than the raw
                    // key_alphabet.
                    val keyAlphabet = PhoneticTextConverter.convert(linkingCV.key_alphabet)

                    // audioPath, spokenText and scorerUrl come from the audio record found above,
                    // while audioId and the text fields come from linking_cv.
                    return LinkingCVData(
                            activityId = activity.resource_id,
                            activityType = activity.type,
                            finishActivityEventId = finishActivityEventId,
                            segmentType = segmentType,
                            lessonId = lessonId,
                            shadowing = when {
                                // A triggered activity always turns shadowing on, whatever the
                                // payload flag or segment type.
                                ActivityAudios.isTriggered(triggerMetaInfo, activity.type) -> true
                                else -> linkingCV.shadowing.let {
                                    // Otherwise the flag must be non-null and true and the segment
                                    // must not be a quiz: shadowing = true in a quiz segment
                                    // yields false, and a null flag yields false.
                                    it != null && it && !isQuiz(segmentType)
                                }
                            },

                            audioId = linkingCV.audio_id,
                            audioPath = AudioPathResolver.resolveAudioPath(audio.filename),
                            spokenText = audio.spoken_text,
                            richText = linkingCV.rich_text,
                            richIpa = linkingCV.rich_ipa,
                            keyAlphabet = keyAlphabet,
                            keyAlphabetAudioPath = AudioPathResolver.resolveKeyAlphabetPath(keyAlphabet),
                            displayFormat = linkingCV.display_format,

                            scorerUrl = audio.scorer_url,
                            triggerMeta = triggerMetaInfo)
                }
                else -> throw NoActivityException(activity.resource_id, activity.type)
            }
        }
    }
}
