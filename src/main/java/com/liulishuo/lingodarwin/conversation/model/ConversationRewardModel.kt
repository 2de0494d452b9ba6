/*
 * Holds six coin and count values, with every field defaulting to 0, and passes them through
 * Android Parcels as a Parcelable. writeToParcel writes the ints in declaration order and the
 * Parcel constructor reads them back in that same order, so reordering either side silently swaps
 * values.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConversationRewardModel(var compensationCoins: Int = 0,
                                   var completeAwardCoins: Int = 0,
                                   var completeTargetAwardCoins: Int = 0,
                                   var exitPunishmentCoins: Int = 0,
                                   var targetTimes: Int = 0,
                                   var todayCompletedTimes: Int = 0) : Parcelable, DWRetrofitable {
    /**
     * Reads the six ints positionally in writeToParcel's order; a new field must be added to both
     * places.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(compensationCoins)
        writeInt(completeAwardCoins)
        writeInt(completeTargetAwardCoins)
        writeInt(exitPunishmentCoins)
        writeInt(targetTimes)
        writeInt(todayCompletedTimes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationRewardModel> = object : Parcelable.Creator<ConversationRewardModel> {
            override fun createFromParcel(source: Parcel): ConversationRewardModel = ConversationRewardModel(source)
            override fun newArray(size: Int): Array<ConversationRewardModel?> = arrayOfNulls(size)
        }
    }
}
