/*
 * Wraps a user's rewards, reports whether a make-up check-in is possible, and parcels the list as
 * a size followed by each RewardModel's own fields.
 */
package com.liulishuo.overlord.checkin.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UserRewardModel(
    val rewards: List<RewardModel>
) : Parcelable, DWRetrofitable {
    /**
     * Only the first reward of that kind is checked. The elvis operator binds tighter than the
     * comparison, so this reads (count ?: 0) > 0, and a missing entry or count 0 gives false.
     */
    fun couldSupplyCheckIn(): Boolean = rewards.find {
        it.kind == RewardModel.REWARD_TYPE_RE_CHECKIN
    }?.count ?: 0 > 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The size prefix tells Creator how many RewardModel records follow.
            writeInt(rewards.size)
            rewards.forEach { it.writeToParcel(this, 0) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<UserRewardModel> {
        override fun createFromParcel(parcel: Parcel): UserRewardModel {
            val receivedRewards = mutableListOf<RewardModel>()
            parcel.run {
                var len = readInt()
                // The post-decrement runs the body len times; for example, 2 runs the loop twice
                // and stops at 0.
                while (len-- != 0) {
                    receivedRewards.add(RewardModel.CREATOR.createFromParcel(this))
                }
            }
            return UserRewardModel(receivedRewards)
        }

        override fun newArray(size: Int): Array<UserRewardModel?> = arrayOfNulls(size)
    }
}
