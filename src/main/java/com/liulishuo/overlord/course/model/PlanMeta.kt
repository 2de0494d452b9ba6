/*
 * Holds one study plan's ordered lessons and a target index that points at the lesson to open, and
 * is passed between Android components as a Parcelable. Course and lesson ids are read at
 * targetIndex, and updateTargetIndex moves it to the count of finished lessons. The progress text
 * and the finished checks all count the lessons' finished flags. Writing and reading the parcel
 * must follow the same field order.
 */
package com.liulishuo.overlord.course.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.overlord.course.R

class PlanMeta(
    val planId: String,
    targetIndex: Int,
    lessons: List<LessonTripleModel>
) : Parcelable {

    /**
     * Only this class can change it, through updateTargetIndex. It is not checked against the list
     * bounds.
     */
    var targetIndex: Int = targetIndex
        private set

    var lessons: List<LessonTripleModel> = lessons
        private set

    /**
     * An index outside the list gives an empty string instead of an exception, for the lesson id
     * as well.
     */
    fun getCourseId(): String {
        return lessons.getOrNull(targetIndex)?.courseId ?: ""
    }

    fun getLessonId(): String {
        return lessons.getOrNull(targetIndex)?.lessonId ?: ""
    }

    /**
     * The format string gets the finished count, then the total, for example 2 and 5.
     */
    fun getProgressText(context: Context): String {
        return String.format(
            context.getString(R.string.lesson_result_plan_day_progress),
            getFinishedCount(),
            lessons.size
        )
    }

    /**
     * An empty list counts as all finished here, and hasUnfinishedLessons returns false for it.
     */
    fun isAllFinished(): Boolean {
        val unFinishedLessonIndex = lessons.indexOfFirst { !it.finished }
        return unFinishedLessonIndex == -1
    }

    fun getFinishedCount(): Int {
        return lessons.count {
            it.finished
        }
    }

    /**
     * With 2 of 3 lessons finished the index becomes 2, the third lesson. With all 3 finished it
     * becomes 3, which is out of range, so the id getters return empty strings.
     */
    fun updateTargetIndex() {
        targetIndex = getFinishedCount()
    }

    fun hasUnfinishedLessons(): Boolean {
        return getLessonCount() != getFinishedCount()
    }

    fun getLessonCount(): Int {
        return lessons.size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlanMeta) return false

        if (planId != other.planId) return false
        if (targetIndex != other.targetIndex) return false
        if (lessons != other.lessons) return false

        return true
    }

    override fun hashCode(): Int {
        var result = planId.hashCode()
        result = 31 * result + targetIndex
        result = 31 * result + lessons.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlanMeta(planId=$planId, targetIndex=$targetIndex, lessons=$lessons)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in the order planId, targetIndex, lessons, and createFromParcel reads
     * them back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(planId)
        parcel.writeInt(targetIndex)
        // lesson count followed by each lesson, without per-item markers
        parcel.writeInt(lessons.size)
        for (lesson in lessons) {
            lesson.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlanMeta> {
        override fun createFromParcel(parcel: Parcel): PlanMeta {
            // A null string from the parcel becomes an empty plan id.
            val planId = parcel.readString() ?: ""
            val targetIndex = parcel.readInt()
            var count = parcel.readInt()
            val lessons = ArrayList<LessonTripleModel>(count)
            // Each pass reads one lesson with LessonTripleModel's own creator, until the written
            // count is used up.
            while (count != 0) {
                lessons.add(LessonTripleModel.CREATOR.createFromParcel(parcel))
                count--
            }
            return PlanMeta(planId, targetIndex, lessons)
        }

        override fun newArray(size: Int): Array<PlanMeta?> {
            return arrayOfNulls(size)
        }
    }
}
