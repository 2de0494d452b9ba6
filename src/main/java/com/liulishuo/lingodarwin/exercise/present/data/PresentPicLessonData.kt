/*
 * Builds the lesson data for a picture presentation exercise from an Activity and an asset map,
 * and carries it across Parcels. `create` first checks that every animated picture is also
 * displayed, then picks a layout and gravity from the display format name. It turns each audio
 * element into a PicClip with its local audio path, scorable sentence and animations, and collects
 * the pictures and passage from the display items. Finally it checks that the picture count and
 * passage suit the chosen layout. `writeToParcel` and CREATOR must read and write the fields in
 * the same order.
 */
package com.liulishuo.lingodarwin.exercise.present.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.isGif
import com.liulishuo.lingodarwin.course.assets.localPath
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresAudio
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.present.Pic
import com.liulishuo.lingodarwin.exercise.present.PicAnimation
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

data class PresentPicLessonData(
    val activityId: String,
    val layoutId: Int,
    val layoutGravity: Int,
    val passage: CharSequence,
    val picList: List<Pic>,
    val picClipList: List<PicClip>,
    val explanation: String?
) : BaseLessonData(activityId), Parcelable {

    /**
     * The count of audio clips, not pictures, is reported as the item count.
     */
    override fun itemCount(): Int {
        return picClipList.size
    }

    /**
     * Each list is written as its size followed by its elements, so the reader knows how many
     * elements to read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(activityId)
            writeInt(layoutId)
            writeInt(layoutGravity)
            // The passage may carry spans from `fromHtml`. TextUtils.writeToParcel keeps its
            // parcelable spans, which a plain writeString would drop.
            TextUtils.writeToParcel(passage, dest, 0)
            writeInt(picList.size)
            picList.forEach {
                it.writeToParcel(dest, 0)
            }
            writeInt(picClipList.size)
            picClipList.forEach {
                it.writeToParcel(dest, 0)
            }
            writeString(explanation)
        }
    }

    companion object Factory {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PresentPicLessonData> {
            override fun createFromParcel(input: Parcel): PresentPicLessonData {
                return input.run {
                    // Named arguments are evaluated in the order written here, which must match
                    // the write order above.
                    PresentPicLessonData(
                        activityId = readString(),
                        layoutId = readInt(),
                        layoutGravity = readInt(),
                        passage = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this),
                        picList = readInt().let { count ->
                            ArrayList<Pic>(count).apply {
                                for (i in 0 until count) {
                                    // `this@run` is the Parcel. Inside `apply`, a bare `this`
                                    // would be the ArrayList.
                                    add(Pic.CREATOR.createFromParcel(this@run))
                                }
                            }
                        },
                        picClipList = readInt().let { count ->
                            ArrayList<PicClip>(count).apply {
                                for (i in 0 until count) {
                                    add(PicClip.CREATOR.createFromParcel(this@run))
                                }
                            }
                        },
                        explanation = readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<PresentPicLessonData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Throws IllegalStateException for an unmatched animation picture, an unknown display
         * format, missing spoken text, a missing scorer, or a failed layout check.
         * `requireNotNull` throws IllegalArgumentException when an audio element's asset has no
         * entry or local path.
         */
        fun create(activity: Activity, assetMap: Map<String, Asset>): PresentPicLessonData {
            if (!hasMatchingPictures(activity.content.darwin_presentation.audio)) {
                throw IllegalStateException("present picture: id of audio_elements do NOT match display_elements'")
            }
            val displayFormat = activity.content.darwin_presentation.audio.display_format.name
            val layoutId = getLayoutId(displayFormat)
            // Zero is `getLayoutId`'s result for any display format name it does not know.
            if (layoutId == 0) {
                throw IllegalStateException("present pic generate layout failed, display format unknown ${activity.content.darwin_presentation.audio.display_format.name}")
            }
            // Maps audio resource id to spoken text. If an id repeats, `associate` keeps the last
            // entry.
            val audios = activity.content.asset.audios.associate {
                it.resource_id to it.spoken_text
            }

            val elementsList = ArrayList<PicClip>()
            activity.content.darwin_presentation.audio.audio_elements.mapTo(elementsList) {
                val audioId = it.audio_id
                val audioUrl = assetMap[it.audio_id]?.localPath()
                val animList = it.animations.map {
                    // A missing `transition_at` becomes 0.
                    PicAnimation(it.name, it.picture_id, (it.transition_at ?: 0).toLong())
                }
                PicClip(
                    audioId,
                    requireNotNull(audioUrl),
                    ScorableSentence.createFiltered(
                        it.text ?: "",
                        audios[it.audio_id] ?: throw IllegalStateException("PresentData spoken text must not null"),
                        ScorerRegistry.getScorer(it.audio_id, assetMap)?.localPath() ?: throw IllegalStateException("PresentData scorer model must not null"),
                        ScorerRegistry.getScorer(it.audio_id, assetMap)?.url?.toString()
                    ),
                    animList
                )
            }
            val picList = ArrayList<Pic>()
            var text: CharSequence = ""
            activity.content.darwin_presentation.audio.display_format_items.forEach {
                // Items with a null type are skipped, and types other than "picture" and "text"
                // are ignored.
                when (it.type ?: return@forEach) {
                    "picture" -> {
                        val id = it.picture_id
                        // A picture whose asset or local path is missing is not added. The shorter
                        // list can then fail the count check in `isValid`.
                        assetMap[id]?.localPath()?.let { url ->
                            val isGif = assetMap[id]?.isGif() ?: false
                            picList.add(Pic(id, url, isGif))
                        }
                    }
                    "text" -> text = HtmlCompatUtils.fromHtml(it.text)
                }
            }

            return PresentPicLessonData(
                    activityId = activity.getStringActivityId(),
                    layoutId = layoutId,
                    layoutGravity = gravityFor(activity.content.darwin_presentation.audio.display_format.name),
                    passage = text,
                    picList = picList,
                    picClipList = elementsList,
                    explanation = activity.content.darwin_presentation.explanation
            ).let {
                // Validation runs on the fully built object, so the error reports both the display
                // format and the sizes actually produced.
                if (!isValid(it)) {
                    throw IllegalStateException("present df may not corresponding with data,activityId:${activity.id},df:${activity.content.darwin_presentation.audio.display_format.name},picListSize:${elementsList.size},passage:$text")
                }
                it
            }
        }

        private fun getLayoutId(dfName: String): Int {
            // Any name not listed, including a different letter case, yields 0, which `create`
            // rejects.
            return when (dfName) {
                "DF1" -> ExerciseResources.layout.view_cc_df_1
                "DF2" -> ExerciseResources.layout.view_cc_df_2
                "DF3" -> ExerciseResources.layout.view_cc_df_3
                "DF4" -> ExerciseResources.layout.view_cc_df_4
                "DF6" -> ExerciseResources.layout.view_cc_df_6
                "DF8" -> ExerciseResources.layout.view_cc_df_8
                "DFx" -> ExerciseResources.layout.view_cc_df_x
                "DF10" -> ExerciseResources.layout.view_cc_df_10
                "DF11" -> ExerciseResources.layout.view_cc_df_11
                "DF1a" -> ExerciseResources.layout.view_cc_df_1a
                "DF6a" -> ExerciseResources.layout.view_cc_df_6a
                "DF11a" -> ExerciseResources.layout.view_cc_df_11a
                else -> 0
            }
        }

        private fun gravityFor(dfName: String): Int {
            // Only DFx is aligned to the top. Every other format is centred.
            return when (dfName) {
                "DFx" -> Gravity.TOP
                else -> Gravity.CENTER
            }
        }

        // every picture referenced by an animation must be among the displayed pictures
        private fun hasMatchingPictures(audio: PresAudio): Boolean {
            // An audio with no animations passes, because `containsAll` of an empty list is true.
            // A picture id animated several times only needs to appear once among the displayed
            // items.
            val displayPictures = audio.display_format_items
                .filter { it.type == "picture" }
                .map { it.picture_id }
                .toHashSet()
            val animationPictures = audio.audio_elements.flatMap { el ->
                el.animations.map { it.picture_id }
            }
            return displayPictures.containsAll(animationPictures)
        }

        private fun isValid(data: PresentPicLessonData): Boolean {
            // Each layout demands an exact picture count and whether a passage is present. For
            // example, DF6 needs 2 pictures and an empty passage, while DF6a needs 1 picture and a
            // non-empty passage. Any other layout id returns false.
            return when (data.layoutId) {
                ExerciseResources.layout.view_cc_df_1 -> hasNoPassage(1, data)
                ExerciseResources.layout.view_cc_df_2 -> hasNoPassage(2, data)
                ExerciseResources.layout.view_cc_df_3 -> hasNoPassage(3, data)
                ExerciseResources.layout.view_cc_df_4 -> hasNoPassage(4, data)
                ExerciseResources.layout.view_cc_df_6 -> hasNoPassage(2, data)
                ExerciseResources.layout.view_cc_df_8 -> hasNoPassage(1, data)
                ExerciseResources.layout.view_cc_df_10 -> hasNoPassage(3, data)

                ExerciseResources.layout.view_cc_df_1a -> hasPassage(0, data)
                ExerciseResources.layout.view_cc_df_6a -> hasPassage(1, data)
                ExerciseResources.layout.view_cc_df_11a -> hasPassage(2, data)
                ExerciseResources.layout.view_cc_df_11 -> hasNoPassage(3, data)

                ExerciseResources.layout.view_cc_df_x -> hasPassage(1, data)
                else -> false
            }
        }

        private fun hasNoPassage(picCount: Int, data: PresentPicLessonData): Boolean {
            // `TextUtils.isEmpty` is true for a passage of length 0.
            return data.picList.size == picCount && TextUtils.isEmpty(data.passage)
        }

        private fun hasPassage(picCount: Int, data: PresentPicLessonData): Boolean {
            return data.picList.size == picCount && !TextUtils.isEmpty(data.passage)
        }
    }
}
