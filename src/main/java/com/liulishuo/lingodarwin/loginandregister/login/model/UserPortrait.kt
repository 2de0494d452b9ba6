/*
 * Carries a collect status flag and an optional UserPortraitMeta list, and moves both through an
 * Android Parcel in a fixed order: the flag as an int, then the typed list.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UserPortrait(val collectStatus: Boolean,
                        val userPortrait: List<UserPortraitMeta>? = null
): Parcelable , DWRetrofitable{

    companion object UserPortraitCompanion{
        @JvmField
        val CREATOR: Parcelable.Creator<UserPortrait> = object : Parcelable.Creator<UserPortrait> {
            override fun createFromParcel(source: Parcel): UserPortrait = UserPortrait(source)
            override fun newArray(size: Int): Array<UserPortrait?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them, and any int other than 1 becomes
     * false.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            source.createTypedArrayList(UserPortraitMeta.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (collectStatus) 1 else 0))
        // A null list is written as a null marker, so it is read back as null rather than as an
        // empty list.
        writeTypedList(userPortrait)
    }

    override fun describeContents() = 0
}
