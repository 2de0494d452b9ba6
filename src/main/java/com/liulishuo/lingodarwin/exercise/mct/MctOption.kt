/*
 * Holds one answer choice and writes it to a Parcel as id, text and a 0/1 checked flag, which the
 * creator reads back in that order.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.os.Parcel
import android.os.Parcelable

data class MctOption(val id: Int, val text: String, val checked: Boolean) : Parcelable {
    class MctOptionCreator : Parcelable.Creator<MctOption> {
        /**
         * A null text read back becomes an empty string, so text stays non-null.
         */
        override fun createFromParcel(parcel: Parcel) =
            MctOption(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<MctOption>(size)

    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        parcel.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = MctOptionCreator()
    }
}
