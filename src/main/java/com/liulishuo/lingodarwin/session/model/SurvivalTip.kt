/*
 * Holds two text fields, en and zh, and writes them to a Parcel in that order, which
 * SurvivalTipCreator reads back in the same order to rebuild the tip.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SurvivalTip(
    val en: String = "",
    val zh: String = ""
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flag: Int) {
        with(dest) {
            writeString(en)
            writeString(zh)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SurvivalTipCreator()
    }

    class SurvivalTipCreator : Parcelable.Creator<SurvivalTip> {
        /**
         * Reads en before zh to match writeToParcel; swapping either side would silently exchange
         * the two texts.
         */
        override fun createFromParcel(src: Parcel): SurvivalTip =
            with(src) {
                SurvivalTip(
                    en = readString(),
                    zh = readString()
                )
            }

        override fun newArray(size: Int): Array<SurvivalTip?> = arrayOfNulls(size)
    }
}
