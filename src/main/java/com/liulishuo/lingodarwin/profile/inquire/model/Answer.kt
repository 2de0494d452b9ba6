/*
 * Holds one answer's id, author details, text, usefulness count and creation time, and makes it
 * Parcelable so it can be passed in an Intent or Bundle. writeToParcel and
 * CREATOR.createFromParcel must handle the seven fields in the same order.
 */
package com.liulishuo.lingodarwin.profile.inquire.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Answer(
        val id: Int,
        val userID: Int,
        val avatar: String,
        val nickName: String,
        val content: String,
        val useful: Int,
        val createdAt: String
) : Parcelable, DWRetrofitable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the parcel format: id, userID, avatar, nickName, content, useful,
     * createdAt. createFromParcel reads them back by position, so reordering or adding a field
     * must change both sides together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(userID)
        writeString(avatar)
        writeString(nickName)
        writeString(content)
        writeInt(useful)
        writeString(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
            override fun createFromParcel(source: Parcel): Answer {
                return Answer(
                        source.readInt(),
                        source.readInt(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readInt(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<Answer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
