/*
 * A milestone choice with an id, a label and a selected flag that can be written to an Android
 * Parcel and read back. writeToParcel and MileStoneCreator.createFromParcel must agree on the
 * order long, string, int.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class SuggestionMilestone(
    val milestoneId: Long,
    val milestoneLabel: String, //mileStone name
    var selected: Boolean = false
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(milestoneId)
        parcel.writeString(milestoneLabel)
        // The flag goes into the parcel as the int 1 or 0.
        parcel.writeInt(if (selected) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SuggestionMilestone> = MileStoneCreator()
    }

    class MileStoneCreator : Parcelable.Creator<SuggestionMilestone> {

        override fun createFromParcel(parcel: Parcel): SuggestionMilestone {
            return SuggestionMilestone(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SuggestionMilestone?> {
            return arrayOfNulls(size)
        }
    }
}
