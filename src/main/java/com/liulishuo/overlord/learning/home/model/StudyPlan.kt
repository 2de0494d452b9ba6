/*
 * Holds a study plan as a tree of sections, courses and lessons, and passes that tree through
 * Android Parcels. At each level, writeToParcel writes the scalar fields, then a count, then each
 * child record. The matching Creator reads the same values in the same order and calls the child's
 * CREATOR once per counted element. The companion CREATOR fields are what the platform looks up
 * when it rebuilds an object from a Parcel. CourseType and PlanType pair names with integer codes,
 * and nothing in this file converts planType to either enum.
 */
package com.liulishuo.overlord.learning.home.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.util.ArrayList

/**
 * Fields are written and read strictly in declaration order, so adding, removing or reordering a
 * field means changing writeToParcel and createFromParcel together; otherwise every later read
 * lands on the wrong bytes.
 */
data class StudyPlan(
    val planId: String,
    val planSeq: Int,
    val todaySectionIndex: Int,
    val curSectionIndex: Int,
    val remainDays: Int,
    val sections: List<StudyPlanSection>,
    val planType: Int,//PlanType
    val bgUrl: String,
    val title: String,
    val baleId: String?
) : Parcelable, DWRetrofitable {

    /**
     * Codes here start at INVALID(0), while PlanType starts at 1 and adds VIDEO_PLAN(3); the two
     * enums are separate and are never mapped onto each other here.
     */
    enum class CourseType(val value: Int) {
        INVALID(0),
        CUSTOMED_PLAN(1), // 自定义课程计划
        BALE(2) // bale 课程
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(planId)
        parcel.writeInt(planSeq)
        parcel.writeInt(todaySectionIndex)
        parcel.writeInt(curSectionIndex)
        parcel.writeInt(remainDays)
        // The size goes first so the reader knows how many section records follow; for two
        // sections the parcel holds 2, then section 0's record, then section 1's, then planType.
        parcel.writeInt(sections.size)
        sections.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(planType)
        parcel.writeString(bgUrl)
        parcel.writeString(title)
        // baleId is the only nullable field; writeString accepts null, and the Creator reads it
        // back without !!.
        parcel.writeString(baleId)
    }

    override fun describeContents(): Int = 0

    class StudyPlanCreator : Parcelable.Creator<StudyPlan> {

        override fun createFromParcel(source: Parcel): StudyPlan {
            return with(source) {
                StudyPlan(
                    planId = readString()!!,
                    planSeq = readInt(),
                    todaySectionIndex = readInt(),
                    curSectionIndex = readInt(),
                    remainDays = readInt(),
                    sections = readInt().let { count ->
                        ArrayList<StudyPlanSection>(count).apply {
                            // Each child Creator consumes exactly its own record, so after count
                            // iterations the read position sits on planType.
                            repeat(count) { _ ->
                                add(
                                    StudyPlanSection.CREATOR
                                        .createFromParcel(source)
                                )
                            }
                        }
                    },
                    planType = readInt(),
                    bgUrl = readString()!!,
                    title = readString()!!,
                    baleId = readString()
                )
            }
        }

        override fun newArray(size: Int): Array<StudyPlan?> = arrayOfNulls(size)
    }

    companion object CudFactory {
        @JvmField
        val CREATOR: Parcelable.Creator<StudyPlan> = StudyPlanCreator()
    }

    data class StudyPlanSection(
        val participantsNum: Int,
        val courses: List<StudyPlanCourse>
    ) : Parcelable, DWRetrofitable {
        /**
         * A section record is participantsNum, the course count, then each course record in list
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(participantsNum)
            parcel.writeInt(courses.size)
            courses.forEach { it.writeToParcel(parcel, 0) }
        }

        override fun describeContents(): Int = 0

        class StudyPlanSectionCreator : Parcelable.Creator<StudyPlanSection> {

            override fun createFromParcel(source: Parcel): StudyPlanSection {
                return with(source) {
                    StudyPlanSection(
                        participantsNum = readInt(),
                        courses = readInt().let { count ->
                            ArrayList<StudyPlanCourse>(count).apply {
                                repeat(count) { _ ->
                                    add(StudyPlanCourse.CREATOR.createFromParcel(source))
                                }
                            }
                        }
                    )
                }
            }

            override fun newArray(size: Int): Array<StudyPlanSection?> = arrayOfNulls(size)
        }

        data class StudyPlanCourse(
            val courseId: String,
            val title: String,
            val coverUrl: String,
            val lessons: List<StudyPlanLesson>
        ) : Parcelable, DWRetrofitable {
            /**
             * A course record is its three strings, the lesson count, then each lesson record.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(courseId)
                parcel.writeString(title)
                parcel.writeString(coverUrl)
                parcel.writeInt(lessons.size)
                lessons.forEach { it.writeToParcel(parcel, 0) }
            }

            override fun describeContents(): Int = 0

            class StudyPlanCourseCreator : Parcelable.Creator<StudyPlanCourse> {

                override fun createFromParcel(source: Parcel): StudyPlanCourse {
                    return with(source) {
                        StudyPlanCourse(
                            courseId = readString()!!,
                            title = readString()!!,
                            coverUrl = readString()!!,
                            lessons = readInt().let { count ->
                                ArrayList<StudyPlanLesson>(count).apply {
                                    repeat(count) { _ ->
                                        add(StudyPlanLesson.CREATOR.createFromParcel(source))
                                    }
                                }
                            }
                        )
                    }
                }

                override fun newArray(size: Int): Array<StudyPlanCourse?> = arrayOfNulls(size)
            }

            companion object CudFactory {
                @JvmField
                val CREATOR: Parcelable.Creator<StudyPlanCourse> = StudyPlanCourseCreator()
            }

            data class StudyPlanLesson(
                val lessonId: String,
                val title: String,
                val subtitle: String,
                val checked: Boolean,
                val unlocked: Boolean
            ) : Parcelable, DWRetrofitable {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(lessonId)
                    parcel.writeString(title)
                    parcel.writeString(subtitle)
                    // Booleans are stored as Int 1 or 0, and the reader treats any nonzero value
                    // as true, so checked=true and unlocked=false are written as 1 then 0.
                    parcel.writeInt(if (checked) 1 else 0)
                    parcel.writeInt(if (unlocked) 1 else 0)
                }

                override fun describeContents(): Int = 0

                class StudyPlanLessonCreator : Parcelable.Creator<StudyPlanLesson> {

                    override fun createFromParcel(source: Parcel): StudyPlanLesson {
                        return with(source) {
                            StudyPlanLesson(
                                lessonId = readString()!!,
                                title = readString()!!,
                                subtitle = readString()!!,
                                checked = readInt() != 0,
                                unlocked = readInt() != 0
                            )
                        }
                    }

                    override fun newArray(size: Int): Array<StudyPlanLesson?> = arrayOfNulls(size)
                }

                companion object CudFactory {
                    @JvmField
                    val CREATOR: Parcelable.Creator<StudyPlanLesson> = StudyPlanLessonCreator()
                }
            }
        }

        /**
         * This companion is declared after the nested course class, but StudyPlanSection.CREATOR
         * is still what StudyPlan's Creator calls for each section.
         */
        companion object CudFactory {
            @JvmField
            val CREATOR: Parcelable.Creator<StudyPlanSection> = StudyPlanSectionCreator()
        }
    }

    enum class PlanType(val value: Int) {
        CUSTOMIZED_PLAN(1), // 自定义课程计划
        BALE_PLAN(2), // bale 课程
        VIDEO_PLAN(3) // video 课程
    }
}
