/*
 * Holds one text card of a matching exercise as an id, its text and a mutable status, and parcels
 * them in the order id, text, status name. MatchingLayout renders the text as HTML.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.os.Parcel
import android.os.Parcelable

class TextMatchingItem(override val id: Int, val text: String, override var status: MatchingItemStatus = MatchingItemStatus.UNMATCHED) : MatchingItem(id, status) {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        // The status is stored by enum name, so the creator can rebuild it with valueOf.
        parcel.writeString(status.name)
    }

    companion object {
        @JvmField val CREATOR = TextMatchingItemCreator()
    }

    class TextMatchingItemCreator : Parcelable.Creator<TextMatchingItem> {
        override fun createFromParcel(parcel: Parcel): TextMatchingItem {
            // The reads mirror writeToParcel's order. An unknown status name throws
            // IllegalArgumentException from valueOf.
            return TextMatchingItem(parcel.readInt(), parcel.readString(), MatchingItemStatus.valueOf(parcel.readString()))
        }

        override fun newArray(size: Int): Array<TextMatchingItem?> = arrayOfNulls(size)
    }
}
