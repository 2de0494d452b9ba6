/*
 * Holds one sequence option's text and index and carries them across Android Parcels, writing and
 * reading the two fields in the same order.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import android.os.Parcel
import android.os.Parcelable

data class TextSequenceOption(val text: String, val index: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(index)
    }
    class TextSequenceOptionCreator : Parcelable.Creator<TextSequenceOption> {
        override fun createFromParcel(source: Parcel): TextSequenceOption {
            val text = source.readString()
            val index = source.readInt()
            return TextSequenceOption(text, index)
        }

        override fun newArray(size: Int): Array<TextSequenceOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = TextSequenceOptionCreator()
    }
}
