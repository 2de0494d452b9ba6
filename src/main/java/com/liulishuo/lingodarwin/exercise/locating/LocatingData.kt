/*
 * Holds one locating exercise and writes it to a Parcel by hand: the items, the correct index,
 * option texts keyed by id, the audio paths and optional tips. writeToParcel and
 * LocatingCreator.createFromParcel must handle the fields in exactly the same order, with the same
 * count prefixes. Any new field has to be added to both at the same position.
 */
package com.liulishuo.lingodarwin.exercise.locating

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout

data class LocatingData(
    val items: List<SelectionFlowLayout.Item>,
    val answerIndex: Int,
    val optionIndexes: HashMap<Int, String>,
    val audioPath: String,
    val trAudioPath: String?,
    val tips: List<Tip>?
) : LessonData(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocatingData> = LocatingCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * The order is item count, items, answerIndex, option count, key/value pairs, audioPath,
     * trAudioPath, then a tips flag. For example, the two options {0: x, 2: y} are written as 2,
     * 0, x, 2, y.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(answerIndex)
        parcel.writeInt(optionIndexes.size)
        optionIndexes.forEach {
            parcel.writeInt(it.key)
            parcel.writeString(it.value)
        }
        parcel.writeString(audioPath)
        parcel.writeString(trAudioPath)
        // A 1/0 flag comes before the count, which keeps a null tips list apart from an empty one.
        // Each Tip is written by its own writeToParcel with no class header, so the reader calls
        // Tip.CREATOR directly.
        tips?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { v ->
                v.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    class LocatingCreator : Parcelable.Creator<LocatingData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LocatingData {
            // The loop counts down to zero, so the count read here must match what writeToParcel
            // wrote.
            var itemCount = parcel.readInt()
            val items = ArrayList<SelectionFlowLayout.Item?>(itemCount)
            while (itemCount != 0) {
                items.add(parcel.readParcelable(LocatingData::class.java.classLoader))
                itemCount--
            }
            val answerIndex = parcel.readInt()
            var optionCount = parcel.readInt()
            val optionIndexes = HashMap<Int, String?>(optionCount)
            while (optionCount != 0) {
                optionIndexes[parcel.readInt()] = parcel.readString()
                optionCount--
            }
            val audioPath = parcel.readString()
            val trAudioPath = parcel.readString()
            val tips = if (parcel.readInt() != 0) {
                var tipCount = parcel.readInt()
                val list = ArrayList<Tip>(tipCount)
                while (tipCount != 0) {
                    list.add(Tip.CREATOR.createFromParcel(parcel))
                    tipCount--
                }
                list
            } else null
            // The casts are unchecked, so null items or null option texts pass through them. A
            // null audioPath throws here at the !! operator.
            return LocatingData(
                items as List<SelectionFlowLayout.Item>,
                answerIndex,
                optionIndexes as HashMap<Int, String>,
                audioPath!!,
                trAudioPath,
                tips
            )
        }

        override fun newArray(size: Int): Array<LocatingData?> = arrayOfNulls(size)
    }
}
