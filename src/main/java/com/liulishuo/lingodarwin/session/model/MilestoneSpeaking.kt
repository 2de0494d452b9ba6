/*
 * Holds optional good and bad lists of strings and parcels them with the platform's string-list
 * helpers, good first and then bad.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class MilestoneSpeaking(
        val good: List<String>?,
        val bad: List<String>?
) : Parcelable, DWRetrofitable {
    companion object {
        @JvmField
        val CREATOR = MilestoneSpeakingCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // writeStringList records a null list as length -1, which createStringArrayList turns
            // back into null, so null and empty lists stay apart.
            writeStringList(good)
            writeStringList(bad)
        }
    }

    class MilestoneSpeakingCreator : Parcelable.Creator<MilestoneSpeaking> {
        override fun createFromParcel(parcel: Parcel): MilestoneSpeaking =
                parcel.run {
                    MilestoneSpeaking(
                            createStringArrayList(),
                            createStringArrayList()
                    )
                }

        override fun newArray(size: Int): Array<MilestoneSpeaking?> = arrayOfNulls(size)

    }
}
