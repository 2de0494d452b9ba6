/*
 * Carries five coin counts between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep the same field order, since the parcel holds only unnamed
 * ints that are read back in sequence.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.os.Parcel
import android.os.Parcelable

class CoinWrapper(
    val totalCoin: Int,
    val timeCoin: Int,
    val recordCoin: Int,
    val streakRewardCoin: Int,
    val streakCoin: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order is totalCoin, timeCoin, recordCoin, streakRewardCoin, streakCoin, which
     * matches the constructor parameters that createFromParcel fills by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalCoin)
        dest.writeInt(timeCoin)
        dest.writeInt(recordCoin)
        dest.writeInt(streakRewardCoin)
        dest.writeInt(streakCoin)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<CoinWrapper> {
        override fun createFromParcel(source: Parcel): CoinWrapper = CoinWrapper(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt()
        )

        override fun newArray(size: Int): Array<CoinWrapper?> = arrayOfNulls(size)

    }
}
