/*
 * Holds two strings, en and zh, each defaulting to empty, and parcels them as two strings that
 * OralTipCreator reads back in the same order.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class OralTip(
    val en: String = "",
    val zh: String = "") : Parcelable, DWRetrofitable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OralTip> = OralTipCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(en)
        dest.writeString(zh)
    }

    class OralTipCreator : Parcelable.Creator<OralTip> {
        /**
         * The first string read goes to en and the second to zh, matching the order in
         * writeToParcel.
         */
        override fun createFromParcel(source: Parcel): OralTip = OralTip(
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<OralTip?> = arrayOfNulls(size)
    }
}
