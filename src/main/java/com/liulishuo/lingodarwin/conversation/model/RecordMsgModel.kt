/*
 * Holds one recorded audio message: sender and receiver ids, a position, the audio URL and its
 * duration. It is Parcelable, so it can be written to and rebuilt from an Android Parcel, and
 * ScenarioItemModel can hold one.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class RecordMsgModel(
        var senderId: String,
        var receiverId: String,
        var position: Int,
        var audioUrl: String,
        var audioDuration: Int
) : Parcelable, DWRetrofitable {

    /**
     * Reads in the same order that writeToParcel writes: two strings, an int, a string, then an
     * int. Reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(senderId)
        parcel.writeString(receiverId)
        parcel.writeInt(position)
        parcel.writeString(audioUrl)
        parcel.writeInt(audioDuration)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "RecordMsgModel senderId: $senderId receiverId: $receiverId position: $position audioUrl: $audioUrl duration: $audioDuration"
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<RecordMsgModel> {
        override fun createFromParcel(parcel: Parcel): RecordMsgModel {
            return RecordMsgModel(parcel)
        }

        override fun newArray(size: Int): Array<RecordMsgModel?> {
            return arrayOfNulls(size)
        }
    }
}
