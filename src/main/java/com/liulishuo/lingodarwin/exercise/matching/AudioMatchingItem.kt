/*
 * Holds one audio card of a matching exercise as an id, a local audio path and a mutable status,
 * and parcels these three values. writeToParcel and the creator must keep the same field order:
 * int id, string path, then the status name.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.os.Parcel
import android.os.Parcelable

class AudioMatchingItem(override val id: Int, val audioPath: String, override var status: MatchingItemStatus = MatchingItemStatus.UNMATCHED) : MatchingItem(id, status) {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(id)
        parcel.writeString(audioPath)
        // The status travels as its enum name, so renaming an enum constant breaks parcels written
        // before the rename.
        parcel.writeString(status.name)
    }

    companion object {
        @JvmField val CREATOR = AudioMatchingItemCreator()
    }

    class AudioMatchingItemCreator : Parcelable.Creator<AudioMatchingItem> {
        /**
         * MatchingItemStatus.valueOf throws IllegalArgumentException if the stored name matches no
         * constant.
         */
        override fun createFromParcel(parcel: Parcel) =
                AudioMatchingItem(parcel.readInt(), parcel.readString(), MatchingItemStatus.valueOf(parcel.readString()))

        override fun newArray(size: Int): Array<AudioMatchingItem?> = arrayOfNulls(size)
    }
}
