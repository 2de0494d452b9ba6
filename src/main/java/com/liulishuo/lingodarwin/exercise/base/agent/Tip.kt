/*
 * Carries four optional string lists and lets Android pass them through a Parcel.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import android.os.Parcel
import android.os.Parcelable

data class Tip(
    val activities: List<String>?,
    val choices: List<String>?,
    val stems: List<String>?,
    val chunks: List<String>?
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel. A null list is written
     * as a marker and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(activities)
        parcel.writeStringList(choices)
        parcel.writeStringList(stems)
        parcel.writeStringList(chunks)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Tip the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<Tip> {
        override fun createFromParcel(parcel: Parcel): Tip {
            return Tip(
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<Tip?> {
            return arrayOfNulls(size)
        }
    }
}
