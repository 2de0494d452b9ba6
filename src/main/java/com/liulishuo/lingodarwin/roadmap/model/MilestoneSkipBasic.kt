/*
 * Wraps one milestone number so it can travel as a Parcel or be Java-serialized; the companion
 * doubles as the CREATOR that rebuilds it.
 */
package com.liulishuo.lingodarwin.roadmap.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class MilestoneSkipBasic(val milestone: Long) : Parcelable, DWRetrofitable, Serializable {
    /**
     * Reads the single long written by writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(milestone)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static field Android looks up when unparceling;
     * its two public helpers just forward.
     */
    companion object CREATOR : Parcelable.Creator<MilestoneSkipBasic> {

        override fun createFromParcel(parcel: Parcel): MilestoneSkipBasic {
            return parseParcel(parcel)
        }

        override fun newArray(size: Int): Array<MilestoneSkipBasic?> {
            return newTypedArray(size)
        }

        fun newTypedArray(size: Int): Array<MilestoneSkipBasic?> {
            return arrayOfNulls(size)
        }

        fun parseParcel(parcel: Parcel): MilestoneSkipBasic {
            return MilestoneSkipBasic(parcel)
        }

    }


}
