/*
 * Turns a rhythm-in-group Activity into display text, a scorer URL, a resolved audio path and one
 * audio filename per key alphabet. The factory reads the rhythm_in_group payload and the
 * activity's audio. It then looks up each key alphabet's audio_id in the activity's asset audio
 * list. Missing optional flags default to false, and an unmatched audio id aborts the build.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType

class RhythmInGroupData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    val lessonId: String,
    val shadowing: Boolean,
    val text: String,
    val spokenText: String,
    val originalRichText: String,
    val richText: String,
    val audioPath: String,
    override val scorerUrl: String,
    override val segmentType: SegmentType.Type,
    val wordIndexedAudio: List<Triple<Int, String, String>>, // index, key alphabet text, audio filename
    val nonDisplay: Boolean
) : ActivityData() {

    companion object {

        fun fromActivity(
            lessonId: String,
            activity: Activity,
            finishActivityEventId: String,
            segmentType: SegmentType.Type
        ): RhythmInGroupData {
            val activityNative = activity.rhythm_in_group
            val audio = ActivityAudios.getAudio(activity)
            // Each Triple holds the alphabet's position in key_alphabets, its text, and the
            // filename of the first asset audio whose resource_id equals its audio_id. For
            // example, if the second alphabet's audio_id matches no asset, IllegalStateException
            // is thrown and no data is built.
            val wordIndexedAudio = activityNative.key_alphabets.mapIndexed { index, alphabet ->
                Triple(
                    index, alphabet.text, activity.asset.audios.find { it.resource_id == alphabet.audio_id }
                        ?.filename ?: throw IllegalStateException("Not found keyAlphabetAudio ${alphabet.audio_id}")
                )
            }
            // originalRichText keeps new_rich_text unchanged, while richText is that string passed
            // through RichTextParser.reorderSpaces with '<' and '>'. audioPath stores the
            // resolver's result, not the raw filename.
            return RhythmInGroupData(
                activity.resource_id,
                activity.type,
                finishActivityEventId,
                lessonId,
                activityNative.shadowing ?: false,
                audio.text,
                audio.spoken_text,
                activityNative.new_rich_text,
                RichTextParser.reorderSpaces('<', '>', activityNative.new_rich_text),
                AudioPathResolver.resolve(audio.filename),
                audio.scorer_url,
                segmentType,
                wordIndexedAudio,
                activityNative.activity_type_meta.non_display ?: false
            )
        }
    }
}
