/*
 * Holds one sequence exercise's options, teacher-response audio path and optional tips, built from
 * an activity proto and carried between components through a Parcel. parse takes the options from
 * the proto's text list and numbers them by position, so each option's index records its correct
 * place. writeToParcel and ParcelCreator must read and write the fields in exactly the same order.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.getUrl
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity

data class TextSequenceData(val textOptions: List<TextSequenceOption>,
                            val trAudioPath: String?,
                            val tips: List<Tip>?) : LessonData(), Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the option count, then each option, then the audio path, then a tips flag. When tips
     * are present, the tip count and each tip follow the flag. For example, two options and no
     * tips give the sequence int 2, two options, a string, and int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(textOptions.size).also {
                textOptions.forEach { it.writeToParcel(this, 0) }
            }
            writeString(trAudioPath)
            // The 1/0 flag lets the reader restore a null tips list as null rather than as an
            // empty list.
            if (tips != null) {
                writeInt(1)
                writeInt(tips.size).also {
                    tips.forEach { it.writeToParcel(this, 0) }
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()

        /**
         * Throws through error when the proto has no text, so any TextSequenceData built by parse
         * has at least one option.
         */
        fun parse(activity: Activity, id2Asset: Map<String, Asset>): TextSequenceData {
            val textSequenceProto = activity.content.darwin_comprehension.text_sequence
            val trAudio = id2Asset[activity.content.darwin_comprehension.tr_audio_id]
            val text = textSequenceProto.text
            if (text.isEmpty()) {
                error("TextSequenceData required text list was empty")
            }
            // The index is the item's position in the proto list, which TextSequenceOutputAgent
            // later uses as the correct order.
            val textOptions = textSequenceProto.text.mapIndexed { index, item ->
                TextSequenceOption(item, index)
            }
            val tips = activity.content.tips?.map {
                Tip(activities = it.activity, choices = it.choice, stems = it.stem, chunks = it.chunk)
            }
            // The audio path is null when tr_audio_id has no matching asset.
            val data = TextSequenceData(textOptions, trAudio?.let { it.getUrl() }, tips)
            ExerciseLogger.d("McqData", "TextSequenceData data parse: $data")
            return data
        }
    }

    class ParcelCreator : Parcelable.Creator<TextSequenceData> {
        override fun newArray(size: Int): Array<out TextSequenceData?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them. Changing either side alone
         * desynchronizes every read after the change.
         */
        override fun createFromParcel(source: Parcel): TextSequenceData {
            // Reads the count first, and List then calls the option creator that many times, in
            // sequence, on the same parcel.
            val textOptions = List(source.readInt()) {
                TextSequenceOption.CREATOR.createFromParcel(source)
            }
            val trAudioPath = source.readString()
            val tips: List<Tip>?
            if (source.readInt() != 0) {
                // The tip count is read only when the flag is non-zero, matching the writer, which
                // omits the count for null tips.
                tips = List(source.readInt()) { Tip.CREATOR.createFromParcel(source) }
            } else {
                tips = null
            }
            return TextSequenceData(textOptions, trAudioPath, tips)
        }
    }
}
