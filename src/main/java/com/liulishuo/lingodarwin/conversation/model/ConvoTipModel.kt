/*
 * Holds one conversation tip, with a nullable id, text and pinned flag, and moves it through an
 * Android Parcel.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConvoTipModel(var id: Int?, var content: String?, var pinned: Boolean?) : Parcelable, DWRetrofitable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue records the value's type along with it, so a null id reads back as null.
        writeValue(id)
        writeString(content)
        // A null pinned is written as 0, so after a round trip through the Parcel it reads back as
        // false rather than null.
        writeInt((if (pinned == true) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConvoTipModel> = object : Parcelable.Creator<ConvoTipModel> {
            override fun createFromParcel(source: Parcel): ConvoTipModel = ConvoTipModel(source)
            override fun newArray(size: Int): Array<ConvoTipModel?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            1 == source.readInt()
    )

}
