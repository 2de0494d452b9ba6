/*
 * A Parcelable option holding a text and a checked flag. writeToParcel and C2COptionCreator must
 * keep the same field order: a string, then an int where 1 means true. CREATOR exposes the creator
 * as a static field, as the Parcelable contract requires.
 */
package com.liulishuo.lingodarwin.exercise.c2c

import android.os.Parcel
import android.os.Parcelable

data class C2COption(val text: String, val checked: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(text)
            writeInt(if (checked) 1 else 0)
        }
    }

    class C2COptionCreator : Parcelable.Creator<C2COption> {
        override fun createFromParcel(parcel: Parcel): C2COption {
            return with(parcel) {
                // Fields are read back in write order, and any nonzero int counts as checked.
                C2COption(readString(), readInt() != 0)
            }
        }

        override fun newArray(size: Int): Array<C2COption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = C2COptionCreator()
    }
}
