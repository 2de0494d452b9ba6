/*
 * Holds the guide data for a study plan, marked DWRetrofitable and made Parcelable so it can be
 * passed between Android components. The private Parcel constructor and writeToParcel must keep
 * the same field order, because each reads or writes the same sequence of ints and then two string
 * lists.
 */
package com.liulishuo.overlord.learning.home.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class StudyPlanGuide(
    val sectionCount: Int,
    val expiredDays: Int,
    val lessonPerSection: Int,
    val participantsNum: Int,
    val avatars: MutableList<String>,
    val rules: MutableList<String>
) : Parcelable, DWRetrofitable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The !! relies on both
     * string lists having been written from the non-null avatars and rules properties.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sectionCount)
        parcel.writeInt(expiredDays)
        parcel.writeInt(lessonPerSection)
        parcel.writeInt(participantsNum)
        parcel.writeStringList(avatars)
        parcel.writeStringList(rules)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudyPlanGuide> {
        override fun createFromParcel(parcel: Parcel): StudyPlanGuide {
            return StudyPlanGuide(parcel)
        }

        override fun newArray(size: Int): Array<StudyPlanGuide?> {
            return arrayOfNulls(size)
        }
    }
}
