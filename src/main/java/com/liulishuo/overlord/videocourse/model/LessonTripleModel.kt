/*
 * A course id, a lesson id and a mutable finished flag, with hand-written Parcelable code so it
 * can be passed between Android components.
 */
package com.liulishuo.overlord.videocourse.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Course id, lesson id and finished flag
 */
data class LessonTripleModel(val courseId: String, val lessonId: String, var finished: Boolean) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order must match createFromParcel; finished is stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(courseId)
        dest.writeString(lessonId)
        dest.writeInt(if (finished) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonTripleModel> = object : Parcelable.Creator<LessonTripleModel> {
            // Fields are read in write order; a null string fails the cast and throws.
            override fun createFromParcel(source: Parcel): LessonTripleModel {
                return LessonTripleModel(
                    source.readString() as String,
                    source.readString() as String,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LessonTripleModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
