/*
 * Models a consecutive check-in streak and its award, and can be passed both as an Android
 * Parcelable and as a Java Serializable. Each class writes its fields in a fixed order, and its
 * Parcel constructor reads them back in that same order. The AwardDetail is written inline after
 * the outer fields instead of as a nested parcelable, so the two sides must change together.
 */
package com.liulishuo.lingodarwin.checkin.api

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ContinuousCheckin(
    var checked: Int,
    var required: Int,
    var checkedToday: Boolean,
    var title: String,
    var awardDetail: AwardDetail
) : Parcelable, Serializable {
    /**
     * The reads mirror writeToParcel slot by slot. Each !! throws if a null string was read at
     * that slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        AwardDetail.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(checked)
        parcel.writeInt(required)
        parcel.writeInt(if (checkedToday) 1 else 0)
        parcel.writeString(title)
        // This is read back by AwardDetail.CREATOR at the end of the Parcel constructor.
        awardDetail.writeToParcel(parcel, 0)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's parcel
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<ContinuousCheckin> {
        override fun createFromParcel(parcel: Parcel): ContinuousCheckin {
            return ContinuousCheckin(parcel)
        }

        override fun newArray(size: Int): Array<ContinuousCheckin?> {
            return arrayOfNulls(size)
        }
    }

    class AwardDetail(
        var title: String,
        var subtitle: String,
        var imageURL: String,
        var note: List<String>
    ) : Parcelable, Serializable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(subtitle)
            parcel.writeString(imageURL)
            parcel.writeStringList(note)
        }

        companion object CREATOR : Parcelable.Creator<AwardDetail> {
            override fun createFromParcel(parcel: Parcel): AwardDetail {
                return AwardDetail(parcel)
            }

            override fun newArray(size: Int): Array<AwardDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
