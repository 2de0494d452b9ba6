/*
 * Lesson data that holds only an id and is Parcelable by writing that one string and reading it
 * back through the static CREATOR.
 */
package com.liulishuo.lingodarwin.exercise.base.data

import android.os.Parcel
import android.os.Parcelable

open class BaseLessonData(val id: String) : LessonData() {
    class BaseLessonDataCreator : Parcelable.Creator<BaseLessonData> {
        /**
         * Reads back the one string that writeToParcel writes, so read and write order must stay
         * in step if fields are added.
         */
        override fun createFromParcel(source: Parcel): BaseLessonData =
            BaseLessonData(
                source.readString()
            )

        override fun newArray(size: Int): Array<BaseLessonData?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseLessonData> = BaseLessonDataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(id)
    }
}
