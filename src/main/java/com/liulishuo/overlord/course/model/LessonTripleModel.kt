/*
 * Course id, lesson id and a mutable finished flag, passed through a Parcel with a hand-written
 * write and read that keep the same order.
 */
package com.liulishuo.overlord.course.model

import android.os.Parcel
import android.os.Parcelable

data class LessonTripleModel(
    val courseId: String,
    val lessonId: String,
    var finished: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeString(lessonId)
        // Stores finished as 1 or 0; createFromParcel treats any non-zero int as true.
        parcel.writeInt(if (finished) 1 else 0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<LessonTripleModel> {
        override fun createFromParcel(parcel: Parcel): LessonTripleModel {
            return LessonTripleModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LessonTripleModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonTripleModel> = Creator()
    }
}
