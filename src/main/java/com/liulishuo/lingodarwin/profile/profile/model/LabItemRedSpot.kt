package com.liulishuo.lingodarwin.profile.profile.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * the data descripts when should display the red spot of a lab item, they may have different
 * kinds when corresponding to different red spot scenarios.
 */
data class LabItemRedSpot(
    val kind: Int,
    val display: Boolean
) : Parcelable, DWRetrofitable {
    class LabItemRedSpotCreator : Parcelable.Creator<LabItemRedSpot> {
        override fun createFromParcel(parcel: Parcel): LabItemRedSpot {
            // Fields must be read in the same order writeToParcel writes them: kind first, then
            // display as an int flag.
            return LabItemRedSpot(parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LabItemRedSpot?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(kind)
            // Parcel has no boolean writer here, so display is stored as 1 or 0 and read back as
            // nonzero.
            writeInt(if (display) 1 else 0)
        }
    }

    /**
     * Android looks up a static field named CREATOR; naming the companion CREATOR and delegating
     * supplies it.
     */
    companion object CREATOR : Parcelable.Creator<LabItemRedSpot> by LabItemRedSpotCreator()
}
