/*
 * Holds four strings that describe an activity's intro and moves them across Android's Parcelable
 * by hand, writing and reading them in one fixed order.
 */
package com.liulishuo.lingodarwin.session.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ActivityIntro(
    val activityId: String,
    val intro: String,
    val subIntro: String,
    val imageURL: String
) : Parcelable {
    /**
     * Writes the fields in this order, and createFromParcel reads them back in the same order;
     * reordering either side alone would swap values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(intro)
        parcel.writeString(subIntro)
        parcel.writeString(imageURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ActivityIntroCreator : Parcelable.Creator<ActivityIntro> {
        override fun createFromParcel(parcel: Parcel): ActivityIntro =
            ActivityIntro(
                activityId = parcel.readString(),
                intro = parcel.readString(),
                subIntro = parcel.readString(),
                imageURL = parcel.readString()
            )

        override fun newArray(size: Int): Array<ActivityIntro?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityIntro> = ActivityIntroCreator()
    }
}
