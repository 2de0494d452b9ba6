/*
 * Carries a rank list, an optional current entry and an award status, and can be passed through an
 * Android Parcel.
 */
package com.liulishuo.lingodarwin.checkin.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DailyRank(val rank: List<Rank>, val current: Rank?, val awardStatus: Int) : Parcelable, DWRetrofitable {
    /**
     * Reads the fields in the exact order writeToParcel writes them: list, then current, then
     * status. Changing one side without the other misreads the parcel.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(Rank.CREATOR), source.readParcelable<Rank>(Rank::class.java.classLoader),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(rank)
        // current may be null and is written with no flags.
        writeParcelable(current, 0)
        writeInt(awardStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DailyRank> = object : Parcelable.Creator<DailyRank> {
            override fun createFromParcel(source: Parcel): DailyRank = DailyRank(source)
            override fun newArray(size: Int): Array<DailyRank?> = arrayOfNulls(size)
        }
    }
}
