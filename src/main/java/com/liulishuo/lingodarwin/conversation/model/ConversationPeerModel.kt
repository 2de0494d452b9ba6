/*
 * Holds a conversation peer's profile and passes it between Android components through Parcel.
 * writeToParcel writes the seven fields in a fixed order, and CREATOR rebuilds the object through
 * the Parcel constructor, which reads them back in that same order. The companion also supplies a
 * fixed sample instance.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConversationPeerModel(var peerId: String? = null,
                                 var nick: String = "",
                                 var gender: String = "female",
                                 var avatar: String = "",
                                 var birthYear: Int = 0,
                                 var followed: Boolean = false,
                                 var tags: List<String>? = null) : Parcelable, DWRetrofitable {
    /**
     * Parcel stores no field names, so these reads must follow writeToParcel's order exactly;
     * swapping two readString calls would silently swap values such as nick and gender.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt() == 1,
            source.createStringArrayList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(peerId)
        writeString(nick)
        writeString(gender)
        writeString(avatar)
        writeInt(birthYear)
        writeInt(if (followed) 1 else 0)
        writeStringList(tags)
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationPeerModel> = object : Parcelable.Creator<ConversationPeerModel> {
            override fun createFromParcel(source: Parcel): ConversationPeerModel = ConversationPeerModel(source)
            override fun newArray(size: Int): Array<ConversationPeerModel?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun mockSimpleUserInfo(): ConversationPeerModel {
            return ConversationPeerModel(
                    "YTZjMWQwMDAwMDAxOTI5Yg==",
                    "我是小伙伴",
                    "female",
                    "https://cdn.example/868299027384113_1495451464502.jpg",
                    2010,
                    false,
                    listOf("海贼王", "宅", "运动怪兽"))
        }
    }
}
