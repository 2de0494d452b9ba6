/*
 * Holds a major task award's texts, its image and whether the freetalk is already owned, and
 * round-trips them through a Parcel via a nested creator.
 */
package com.liulishuo.lingodarwin.roadmap.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class MajorTaskAward(val title: String, val subTitle: String, val image: String, val explanation: String, val alreadyHasThisFreetalk: Boolean, val awardName: String) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(image)
        parcel.writeString(explanation)
        // The boolean goes in as an int, 1 or 0; the creator turns any nonzero int back into true.
        parcel.writeInt(if (alreadyHasThisFreetalk) 1 else 0)
        parcel.writeString(awardName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MajorTaskAward> = MajorTaskAwardCreator()
    }

    class MajorTaskAwardCreator : Parcelable.Creator<MajorTaskAward> {
        override fun createFromParcel(input: Parcel): MajorTaskAward {
            // Reads must follow the write order exactly: four strings, then the int flag, then
            // awardName; any null string throws via !!.
            return MajorTaskAward(input.readString()!!, input.readString()!!, input.readString()!!, input.readString()!!,
                    input.readInt() != 0, input.readString()!!)
        }

        override fun newArray(size: Int): Array<MajorTaskAward?> {
            return arrayOfNulls(size)
        }
    }
}
