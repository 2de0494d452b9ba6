/*
 * Carries an award's title and image and packs them into a Parcel, title first, with a nested
 * creator that reads them back in that order.
 */
package com.liulishuo.lingodarwin.roadmap.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FreetalkAward(val title: String, val image: String) : Parcelable, DWRetrofitable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreetalkAward> = FreetalkAwardCreator()
    }

    class FreetalkAwardCreator : Parcelable.Creator<FreetalkAward> {
        override fun createFromParcel(input: Parcel): FreetalkAward {
            // The !! throws if either string comes back null, so both fields must be non-null when
            // written.
            return FreetalkAward(input.readString()!!, input.readString()!!)
        }

        override fun newArray(size: Int): Array<FreetalkAward?> {
            return arrayOfNulls(size)
        }
    }
}
