/*
 * Holds one classmate's display data and moves it between components as a Parcel, writing and
 * reading five fields in one fixed order.
 */
package com.liulishuo.lingodarwin.roadmap.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

class ClassmateModel : Parcelable, DWRetrofitable, Serializable {

    var nickName: String
    var avatarUrl: String
    var progress: Float = 0f
    var exp: Int = 0
    /**
     * 为真的时候显示vip标志
     */
    var hasPremiumIcon: Boolean = false

    constructor(nickName: String, avatarUrl: String, progress: Float = 0f, exp: Int = 0, hasPremiumIcon: Boolean = false) {
        this.nickName = nickName
        this.avatarUrl = avatarUrl
        this.progress = progress
        this.exp = exp
        this.hasPremiumIcon = hasPremiumIcon
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a null string becomes empty, and
     * any nonzero byte means the premium flag is set.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readFloat(),
            source.readInt(),
            source.readByte() != 0.toByte()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nickName)
        writeString(avatarUrl)
        writeFloat(progress)
        writeInt(exp)
        // The boolean is stored as a byte, 1 for true and 0 for false, matching the nonzero check
        // in the Parcel constructor.
        writeByte((if (hasPremiumIcon) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassmateModel> = object : Parcelable.Creator<ClassmateModel> {
            override fun createFromParcel(source: Parcel): ClassmateModel = ClassmateModel(source)
            // Array slots start as null for the caller to fill.
            override fun newArray(size: Int): Array<ClassmateModel?> = arrayOfNulls(size)
        }
    }
}
