/*
 * Holds a recommended-course response (a count, a code, a message and a list of courses) and moves
 * it through an Android Parcel. Each writeToParcel writes fields in a fixed order, and the
 * matching nested creator reads them back in that same order. The outer writer puts the list size
 * first, then hands each course to Course.writeToParcel. The outer creator reads that size and
 * rebuilds each course through Course.CREATOR.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class RecommendCourse(
    val choosedCount: Int,
    val code: Int,
    val courseLists: List<RecommendCourse.Course>,
    val message: String
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(choosedCount)
        dest.writeInt(code)
        // This count tells createFromParcel how many Course entries follow; for example, two
        // courses write 2, then ten strings, then the message.
        dest.writeInt(courseLists.size)
        courseLists.forEach {
            it.writeToParcel(dest, 0)
        }
        // The message comes after the courses, so the reader must consume every course before it
        // reads this string.
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendCourse> = RecommendCourseCreator()
    }

    data class Course(
        val courseCount: String,
        val coverUrl: String,
        val desc: String,
        val id: String,
        val title: String
    ) : Parcelable, DWRetrofitable {
        override fun describeContents(): Int = 0

        /**
         * The five strings are written in constructor order, and CourseCreator reads them by
         * position, so reordering either side swaps field values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(courseCount)
            dest.writeString(coverUrl)
            dest.writeString(desc)
            dest.writeString(id)
            dest.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RecommendCourse.Course> = CourseCreator()
        }
    }

    class RecommendCourseCreator : Parcelable.Creator<RecommendCourse> {
        override fun createFromParcel(source: Parcel): RecommendCourse {
            val choosedCount = source.readInt()
            val code = source.readInt()
            val size = source.readInt()
            // The list's capacity is preset to the count read from the parcel.
            val courseLists = ArrayList<RecommendCourse.Course>(size)
            (0 until size).forEach {
                courseLists.add(RecommendCourse.Course.CREATOR.createFromParcel(source))
            }
            val message = source.readString()
            return RecommendCourse(choosedCount, code, courseLists, message)
        }

        override fun newArray(size: Int): Array<RecommendCourse?> = arrayOfNulls(size)
    }

    class CourseCreator : Parcelable.Creator<RecommendCourse.Course> {
        override fun createFromParcel(source: Parcel): RecommendCourse.Course = RecommendCourse.Course(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<RecommendCourse.Course?> = arrayOfNulls(size)
    }
}
