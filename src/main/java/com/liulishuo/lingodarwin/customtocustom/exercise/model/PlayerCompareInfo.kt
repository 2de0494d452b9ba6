/*
 * A parcelable value pairing the user's and the peer's avatar with optional text and image info
 * for each, using field-by-field value equality. writeToParcel and PlayerCompareInfoCreator must
 * agree on field order, because a Parcel holds only a positional stream of strings.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise.model

import android.os.Parcel
import android.os.Parcelable

class PlayerCompareInfo(
    val userAvatar: String,
    val peerAvatar: String,
    val userTextInfo: String?,
    val userImgInfo: String?,
    val peerTextInfo: String? = null,
    val peerImgInfo: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal only when all six fields match, with two null optional fields
     * counting as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PlayerCompareInfo) {
            return userAvatar == other.userAvatar &&
                    peerAvatar == other.peerAvatar &&
                    userTextInfo == other.userTextInfo &&
                    userImgInfo == other.userImgInfo &&
                    peerTextInfo == other.peerTextInfo &&
                    peerImgInfo == other.peerImgInfo
        }
        return false
    }

    /**
     * Uses the usual 31-multiplier fold in constructor order, and a null field adds 0. This keeps
     * equal instances hashing the same, as equals requires.
     */
    override fun hashCode(): Int {
        var result = userAvatar.hashCode()
        result = 31 * result + peerAvatar.hashCode()
        result = 31 * result + (userTextInfo?.hashCode() ?: 0)
        result = 31 * result + (userImgInfo?.hashCode() ?: 0)
        result = 31 * result + (peerTextInfo?.hashCode() ?: 0)
        result = 31 * result + (peerImgInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayerCompareInfo(userAvatar=$userAvatar, peerAvatar=$peerAvatar, userTextInfo=$userTextInfo, userImgInfo=$userImgInfo, peerTextInfo=$peerTextInfo, peerImgInfo=$peerImgInfo)"
    }

    /**
     * Writes the six strings in constructor order, nulls included; createFromParcel reads them
     * back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userAvatar)
        parcel.writeString(peerAvatar)
        parcel.writeString(userTextInfo)
        parcel.writeString(userImgInfo)
        parcel.writeString(peerTextInfo)
        parcel.writeString(peerImgInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerCompareInfo> = PlayerCompareInfoCreator()
    }

    class PlayerCompareInfoCreator : Parcelable.Creator<PlayerCompareInfo> {
        /**
         * Reads the strings in the order they were written. The two avatar reads are asserted
         * non-null because those fields are non-null and are always written first.
         */
        override fun createFromParcel(parcel: Parcel): PlayerCompareInfo {
            return PlayerCompareInfo(
                userAvatar = parcel.readString()!!,
                peerAvatar = parcel.readString()!!,
                userTextInfo = parcel.readString(),
                userImgInfo = parcel.readString(),
                peerTextInfo = parcel.readString(),
                peerImgInfo = parcel.readString()
            )
        }

        /**
         * Lets the framework allocate typed arrays when unparcelling lists of this class; the
         * slots start as null.
         */
        override fun newArray(size: Int): Array<PlayerCompareInfo?> {
            return arrayOfNulls(size)
        }

    }
}
