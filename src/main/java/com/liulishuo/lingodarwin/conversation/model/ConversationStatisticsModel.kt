/*
 * Holds a peer count and an audio count, both defaulting to zero, and moves them through an
 * Android Parcel as two ints.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConversationStatisticsModel(var peerCount: Int = 0,
                                       var audioCount: Int = 0) : Parcelable, DWRetrofitable {

    /**
     * Writes peerCount and then audioCount. The Parcel constructor reads them back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(peerCount)
        writeInt(audioCount)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for the creator
         * when it unparcels the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationStatisticsModel> = object : Parcelable.Creator<ConversationStatisticsModel> {
            override fun createFromParcel(source: Parcel): ConversationStatisticsModel = ConversationStatisticsModel(source)
            override fun newArray(size: Int): Array<ConversationStatisticsModel?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt()
    )

}
