/*
 * Builds a multiple-choice exercise model from a comprehension activity and its asset map, and
 * passes it between Android components as a Parcelable. create resolves asset ids to URLs, keeps
 * only the text choices and converts tips. writeToParcel and CREATOR must handle the fields in the
 * same order, with length prefixes for lists and a presence flag for tips.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.toUrl
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice

data class MctData(
    val picture: String?,
    val questionTexts: List<String>,
    val questionAudio: String?,
    val options: List<MctOption>,
    val isSingleChoice: Boolean,
    val trAudio: String?,
    private val tips: List<Tip>?,
    @com.google.gson.annotations.Since(2.6) val instruction: String?
) : LessonData(), Parcelable {
    val checkedOptions: List<MctOption>
        get() = options.filter { it.checked }

    companion object {

        fun create(activity: Activity, map: Map<String, Asset?>): MctData {
            // An id missing from the map, or mapped to a null asset, yields a null URL instead of
            // an error.
            val trAudio = map[activity.content.darwin_comprehension.tr_audio_id]?.toUrl()
            val multiChoiceText = activity.content.darwin_comprehension.multi_choice_text
            // Only TEXT choices become options; the map key becomes the option id, and a null
            // checked flag counts as unchecked.
            val options = multiChoiceText.choice
                .filterValues { it.type == Choice.TypeEnum.TEXT }
                .map { MctOption(it.key, it.value.text, it.value.checked == true) }
            val questionAudio = map[multiChoiceText.audio_id]?.toUrl()
            val questionImage = map[multiChoiceText.picture_id]?.toUrl()

            val tips = activity.content.tips?.let {
                it.map {
                    Tip(it.activity, it.choice, it.stem, it.chunk)
                }
            }

            // Single choice means exactly one option is checked: one checked of four gives true,
            // while zero or two checked give false.
            val data = MctData(questionImage, multiChoiceText.stem_texts, questionAudio, options, options.filter { it.checked }.size == 1, trAudio, tips, multiChoiceText.instruction)
            AppLogger.log("MctData", "MctData parse: %s", multiChoiceText.toString())
            return data
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MctData> {
            // Reads fields in writeToParcel's order; for tips it reads a presence flag, then a
            // count n, and (1..n) yields n tips, or none when n is 0.
            override fun createFromParcel(parcel: Parcel) =
                MctData(
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    (0 until parcel.readInt()).map { MctOption.CREATOR.createFromParcel(parcel) },
                    parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        (1..parcel.readInt()).map { Tip.CREATOR.createFromParcel(parcel) }
                    } else {
                        null
                    },
                    parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<MctData>(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(picture)
        parcel.writeStringList(questionTexts)
        parcel.writeString(questionAudio)
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(if (isSingleChoice) 1 else 0)
        parcel.writeString(trAudio)
        // The flag comes before the count so that a null tips list is read back as null, not as an
        // empty list.
        if (tips != null) {
            parcel.writeInt(1)
            parcel.writeInt(tips.size)
            tips.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(instruction)
    }

    override fun describeContents() = 0
}
