/*
 * Describes one selectable choice and writes it to an Android Parcel as id, text, then checked as
 * 1 or 0; the creator must read the fields back in that same order.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import android.os.Parcel
import android.os.Parcelable

data class McqXChoice(val id: Int, val text: String, val checked: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(text)
            writeInt(if (checked) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<McqXChoice> {
        override fun createFromParcel(parcel: Parcel): McqXChoice {
            // Any nonzero int reads back as checked, and a null text fails here.
            return McqXChoice(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<McqXChoice?> {
            return arrayOfNulls(size)
        }
    }
}
