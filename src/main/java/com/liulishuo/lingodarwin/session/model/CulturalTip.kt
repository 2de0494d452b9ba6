/*
 * Wraps a single zh string that is written to a Parcel as one string and read back by
 * CulturalTipCreator. It defaults to an empty string when no value is given.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CulturalTip(
    val zh: String = ""
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zh)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CulturalTip> = CulturalTipCreator()
    }

    class CulturalTipCreator : Parcelable.Creator<CulturalTip> {
        /**
         * Reads the one string that writeToParcel wrote and places it into zh.
         */
        override fun createFromParcel(source: Parcel): CulturalTip = CulturalTip(source.readString())

        override fun newArray(size: Int): Array<CulturalTip?> = arrayOfNulls(size)
    }
}
