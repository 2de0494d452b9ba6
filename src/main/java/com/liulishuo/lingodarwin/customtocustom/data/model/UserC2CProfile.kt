/*
 * Holds the user's profile for the custom practice and carries it across Android Parcel
 * boundaries. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, and the Boolean travels as an Int, so a new field has to go in at the same position in
 * both.
 */
package com.liulishuo.lingodarwin.customtocustom.data.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The user as the custom practice shows them (`ncc/c2c/profile`): avatar, nickname, level, study
 * time in seconds, games played, activities unlocked, and whether the game is unlocked for them.
 */
data class UserC2CProfile(
    var avatarUrl: String = "",
    var nickname: String = "",
    var level: Int = 0,
    var studyTimeSec: Int = 0,
    var gameAmount: Int = 0,
    var unlockedActivityAmount: Int = 0,
    var gameUnlocked: Boolean = false
) : Parcelable, DWRetrofitable {

    /**
     * A null string in the parcel is read back as "", so a missing avatar or nickname arrives
     * empty rather than null.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt() == 1
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(avatarUrl)
        writeString(nickname)
        writeInt(level)
        writeInt(studyTimeSec)
        writeInt(gameAmount)
        writeInt(unlockedActivityAmount)
        // True is written as 1, and the reader compares with 1, so any other stored value reads
        // back as false.
        writeInt(if (gameUnlocked) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserC2CProfile> = object : Parcelable.Creator<UserC2CProfile> {
            override fun createFromParcel(source: Parcel): UserC2CProfile = UserC2CProfile(source)
            override fun newArray(size: Int): Array<UserC2CProfile?> = arrayOfNulls(size)
        }
    }
}
