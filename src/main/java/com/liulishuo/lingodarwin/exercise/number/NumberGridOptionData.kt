/*
 * Holds one number-grid question: its three text options, the prompt text, the right option id,
 * the audio locations and optional tips. fromActivity builds it from the lesson proto and the
 * asset map. It is passed between components as a Parcelable, so writeToParcel and ParcelCreator
 * must keep the same field order. Equality and hashing cover all six fields.
 */
package com.liulishuo.lingodarwin.exercise.number

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.getLocalURL
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option

class NumberGridOptionData(
    val options: List<Option>,
    val numberStr: String,
    val rightAnswerOptionId: Int,
    val audioPath: String,
    val trAudioUrl: String?,
    val tips: List<Tip>?) : LessonData(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout is option count then each option, numberStr, right id, audioPath, trAudioUrl,
        // then a tips flag with count and items; reordering here without changing createFromParcel
        // corrupts every later field.
        parcel.run {
            writeInt(options.size)
            options.forEach { it.writeToParcel(this, 0) }
            writeString(numberStr)
            writeInt(rightAnswerOptionId)
            writeString(audioPath)
            writeString(trAudioUrl)
            // A 1/0 flag lets a null tips list come back as null rather than as an empty list.
            if (tips != null) {
                writeInt(1)
                writeInt(tips.size)
                tips.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NumberGridOptionData) return false
        if (options != other.options) return false
        if (numberStr != other.numberStr) return false
        if (rightAnswerOptionId != other.rightAnswerOptionId) return false
        if (audioPath != other.audioPath) return false
        if (trAudioUrl != other.trAudioUrl) return false
        if (tips != other.tips) return false
        return true
    }

    override fun hashCode(): Int {
        // Nullable fields add 0 when null, which matches equals treating two nulls as equal.
        var result = options.hashCode()
        result = 31 * result + numberStr.hashCode()
        result = 31 * result + rightAnswerOptionId
        result = 31 * result + audioPath.hashCode()
        result = 31 * result + (trAudioUrl?.hashCode() ?: 0)
        result = 31 * result + (tips?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NumberGridOptionData(options=$options, numberStr=$numberStr, rightAnswerOptionId=$rightAnswerOptionId, audioPath=$audioPath, trAudioUrl=$trAudioUrl, tips=$tips)"
    }

    class ParcelCreator : Parcelable.Creator<NumberGridOptionData> {
        override fun createFromParcel(parcel: Parcel): NumberGridOptionData {
            // Reads back in exactly the write order; each option and tip uses its own creator to
            // consume its part before the next field is read.
            val optionCount = parcel.readInt()
            val options = mutableListOf<Option>()
            repeat(optionCount) {
                options.add(Option.CREATOR.createFromParcel(parcel))
            }
            val numberStr = parcel.readString()
            val rightAnswerOptionId = parcel.readInt()
            val audioPath = parcel.readString()
            val trAudioUrl = parcel.readString()
            val tips: List<Tip>? =
                    if (parcel.readInt() != 0) {
                        val tipCount = parcel.readInt()
                        val tmpList = mutableListOf<Tip>()
                        repeat(tipCount) {
                            tmpList.add(Tip.CREATOR.createFromParcel(parcel))
                        }
                        tmpList
                    } else {
                        null
                    }
            return NumberGridOptionData(
                    options, numberStr, rightAnswerOptionId, audioPath, trAudioUrl, tips)
        }

        override fun newArray(size: Int): Array<NumberGridOptionData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()

        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): NumberGridOptionData {
            val mc4b = activity.content.darwin_comprehension.multi_choice_question_4b
            val trAudio =
                    id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.getLocalURL()
            // Throws IllegalStateException when the question audio id has no asset; a missing
            // translation audio only leaves trAudio null.
            val audioAsset = checkNotNull(id2Asset[mc4b.audio_id])
            val text = mc4b.text
            val options = mutableListOf<Option>()
            // Stays -1 if no text choice is checked; if several are checked, the last one iterated
            // wins.
            var rightAnswerOptionId = -1
            mc4b.choice.forEach {
                val choice = it.value
                // Non-text choices are dropped. For example, text choices 1 to 3 with 2 checked,
                // plus an image choice 4, give three options and right id 2.
                if (choice.type == Choice.TypeEnum.TEXT) {
                    // store the original option id
                    options.add(Option(it.key, choice.text, Option.OptionType.Text))
                    if (choice.checked == true) {
                        rightAnswerOptionId = it.key
                    }
                }
            }
            checkNotNull(text)
            // Requires exactly three text options and throws IllegalArgumentException otherwise;
            // text is checked first, so a null prompt fails with IllegalStateException.
            require(options.size == 3)
            // Tips stay null when the content has none, and the parcel flag keeps them null.
            val tips = activity.content.tips?.map {
                Tip(it.activity, it.choice, it.stem, it.chunk)
            }
            return NumberGridOptionData(
                    options, text, rightAnswerOptionId, audioAsset.getLocalURL(), trAudio, tips)
        }
    }
}
