/*
 * Makes a ranking entry Parcelable by hand, writing and reading its four fields in one fixed
 * order.
 */
package com.liulishuo.lingodarwin.checkin.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Rank(
    val nickName: String,
    val avatarUrl: String,
    val studyTimeInMin: Int,
    val rank: Int) : Parcelable, DWRetrofitable {

    /**
     * Reads in the same order that writeToParcel writes, so any mismatch would silently mix up the
     * fields.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(nickName)
            writeString(avatarUrl)
            writeInt(studyTimeInMin)
            writeInt(rank)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Rank> = object : Parcelable.Creator<Rank> {
            override fun createFromParcel(source: Parcel): Rank = Rank(source)
            override fun newArray(size: Int): Array<Rank?> = arrayOfNulls(size)
        }
    }
}
