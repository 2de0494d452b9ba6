package com.liulishuo.lingodarwin.customtocustom.data.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The custom practice's settings (`ncc/c2c/config`): whether matches are open now and the daily
 * opening hours (startAt, endAt as shown, e.g. "19:00"), the game socket's address, and the
 * options offered when the user reports a partner or asks a question about a game.
 */
data class C2CConfig(
    var opening: Boolean = false,
    var startAt: String = "",
    var endAt: String = "",
    var gameWsUrl: String = "",
    var reportConfig: List<String>? = null,
    var feedbackConfig: List<String>? = null
) : Parcelable, DWRetrofitable {

    constructor(source: Parcel) : this(
        source.readInt() == 1,
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.createStringArrayList(),
        source.createStringArrayList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (opening) 1 else 0)
        writeString(startAt)
        writeString(endAt)
        writeString(gameWsUrl)
        writeStringList(reportConfig)
        writeStringList(feedbackConfig)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<C2CConfig> = object : Parcelable.Creator<C2CConfig> {
            override fun createFromParcel(source: Parcel): C2CConfig = C2CConfig(source)
            override fun newArray(size: Int): Array<C2CConfig?> = arrayOfNulls(size)
        }
    }
}
