/*
 * Pairs a studied time with a required time, both in seconds, and parcels them as two ints.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class StudyTime(
        val studyTimeInSec: Int,
        val requiredTimeInSec: Int
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(studyTimeInSec)
        parcel.writeInt(requiredTimeInSec)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudyTime> = StudyTimeCreator()
    }

    class StudyTimeCreator : Parcelable.Creator<StudyTime> {
        override fun createFromParcel(parcel: Parcel): StudyTime {
            // Kotlin evaluates arguments left to right, so the first int read fills studyTimeInSec
            // and the second fills requiredTimeInSec, mirroring writeToParcel. Changing the write
            // order on one side only would silently swap the two values.
            return StudyTime(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<StudyTime?> {
            return arrayOfNulls(size)
        }
    }
}
