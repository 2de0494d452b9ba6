/*
 * Models a recommended study plan with its nested course list and intro, and makes all three types
 * Parcelable by hand. Each type writes its fields in a fixed order in writeToParcel, and its
 * Creator reads them back in that same order, so the two must change together. The outer plan
 * delegates to the nested types: it writes the plan id, a course count, each course and then the
 * intro, and its creator rebuilds them in that sequence.
 */
package com.liulishuo.overlord.learning.home.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class RecommendStudyPlan(
    val planId: String,
    val courses: List<StudyPlanRecommendCourse>,
    val intro: RecommendStudyPlanIntro
) : Parcelable, DWRetrofitable {
    data class StudyPlanRecommendCourse(
        val courseId: String,
        val coverUrl: String,
        val title: String,
        val difficulty: String
    ) : Parcelable, DWRetrofitable {
        companion object {
            @SuppressWarnings("unused")
            @JvmField
            val CREATOR = StudyPlanRecommendCourseCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(courseId)
            parcel.writeString(coverUrl)
            parcel.writeString(title)
            parcel.writeString(difficulty)
        }

        class StudyPlanRecommendCourseCreator : Parcelable.Creator<StudyPlanRecommendCourse> {
            override fun createFromParcel(parcel: Parcel): StudyPlanRecommendCourse {
                return with(parcel) {
                    // Reads the four strings in the order writeToParcel wrote them, and !! throws
                    // if any comes back null.
                    StudyPlanRecommendCourse(
                        readString()!!, readString()!!, readString()!!, readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<StudyPlanRecommendCourse?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RecommendStudyPlanIntro(
        val sectionCount: Int,
        val lessonPerSection: Int
    ) : Parcelable, DWRetrofitable {
        companion object {
            @SuppressWarnings("unused")
            @JvmField
            val CREATOR = RecommendStudyPlanIntroCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes section count and then lessons per section, the order the creator reads them back
         * in.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(sectionCount)
            parcel.writeInt(lessonPerSection)
        }

        class RecommendStudyPlanIntroCreator : Parcelable.Creator<RecommendStudyPlanIntro> {
            override fun createFromParcel(parcel: Parcel): RecommendStudyPlanIntro {
                return RecommendStudyPlanIntro(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RecommendStudyPlanIntro?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @SuppressWarnings("unused")
        @JvmField
        val CREATOR = RecommendStudyPlanCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(planId)
        // The count goes first so the creator knows how many courses to read; for example, 3
        // courses writes 3 and then three groups of four strings.
        parcel.writeInt(courses.size)
        courses.forEach { course ->
            course.writeToParcel(parcel, 0)
        }
        // The intro is written after all courses, so the creator must read it last.
        intro.writeToParcel(parcel, 0)
    }

    class RecommendStudyPlanCreator : Parcelable.Creator<RecommendStudyPlan> {
        override fun createFromParcel(parcel: Parcel): RecommendStudyPlan {
            return with(parcel) {
                // planId was written first, so it must be read before the course list and intro.
                val planId = readString()!!
                RecommendStudyPlan(
                    planId,
                    mutableListOf<StudyPlanRecommendCourse>().apply {
                        // repeat runs once per written course, and a count of zero gives an empty
                        // list and moves straight on to the intro.
                        repeat(parcel.readInt()) {
                            this += StudyPlanRecommendCourse.CREATOR.createFromParcel(parcel)
                        }
                    },
                    RecommendStudyPlanIntro.CREATOR.createFromParcel(parcel)
                )
            }
        }

        override fun newArray(size: Int): Array<RecommendStudyPlan?> {
            return arrayOfNulls(size)
        }
    }
}
