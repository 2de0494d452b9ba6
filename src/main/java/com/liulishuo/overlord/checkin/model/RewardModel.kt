/*
 * Holds one reward (a numeric kind, a count, a name, a cover URL and a description) and lets it
 * cross Android Parcels. writeToParcel and Creator must keep the same field order, because the
 * parcel carries no field names.
 */
package com.liulishuo.overlord.checkin.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class RewardModel(
    val kind: Int,
    val count: Int,
    val name: String,
    val coverUrl: String,
    val description: String
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int = 0

    /**
     * Writes the two ints and then the three strings in declaration order; createFromParcel reads
     * them back in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(kind)
            writeInt(count)
            writeString(name)
            writeString(coverUrl)
            writeString(description)
        }
    }

    companion object {
        // 未知类型
        const val REWARD_TYPE_UNKNOWN = 0

        // 达尔文
        const val REWARD_TYPE_DARWIN = 1

        const val REWARD_TYPE_TE = 2

        const val REWARD_TYPE_FT = 3

        // 补签卡
        const val REWARD_TYPE_RE_CHECKIN = 4

        // 补签卡碎片
        const val REWARD_TYPE_RE_CHECKIN_FRAGMENT = 5

        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<RewardModel> {
        /**
         * The strings are declared non-null, so the !! assertions hold for parcels made by
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): RewardModel = RewardModel(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<RewardModel?> = arrayOfNulls(size)
    }
}
