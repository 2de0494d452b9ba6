/*
 * Holds two integer counts and an optional description, and lets Android pass the object between
 * components as a Parcelable by writing and reading its three fields in one fixed order.
 */
package com.liulishuo.lingodarwin.session.api

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class StudyQuality(

    val play: Int,

    val record: Int,

    val description: String?

) : Parcelable, DWRetrofitable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(play)
        dest.writeInt(record)
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudyQuality> = StudyQualityCreator()
    }

    class StudyQualityCreator : Parcelable.Creator<StudyQuality> {
        override fun newArray(size: Int): Array<StudyQuality?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): StudyQuality? {
            // Reads mirror writeToParcel as play, record, then description; since play and record
            // are both Int, swapping either side would silently exchange them.
            return StudyQuality(source.readInt(), source.readInt(), source.readString())
        }
    }
}
