/*
 * Pairs a text with a correctness flag and writes it to a Parcel as a string followed by a 1-or-0
 * int.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.os.Parcel
import android.os.Parcelable

data class WordStem(val text: String, val correct: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(text)
            writeInt(if (correct) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<WordStem> {
        override fun createFromParcel(parcel: Parcel): WordStem {
            // Reads the fields in write order, and a null string makes the non-null assertion
            // throw.
            return WordStem(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WordStem?> {
            return arrayOfNulls(size)
        }
    }
}
