/*
 * Holds a plan's lessons and a cursor, targetIndex, into them. The derived properties read the
 * lesson at that cursor and fall back to false or an empty id when no lesson is there.
 * updateTargetIndex moves the cursor to the number of finished lessons. For Parcelable,
 * writeToParcel writes the id, the index, the lesson count and then each lesson, and ParcelCreator
 * reads them back in that same order.
 */
package com.liulishuo.overlord.videocourse.model

import android.os.Parcel
import android.os.Parcelable

class PlanMeta(
    val planId: String,
    private var targetIndex: Int,
    private var lessons: List<LessonTripleModel>
) : Parcelable {

    /**
     * getOrNull gives null when targetIndex is out of range, e.g. index 3 with three lessons.
     */
    val targetLesson: LessonTripleModel?
        get() = lessons.getOrNull(targetIndex)

    val isTargetFinished: Boolean
        get() = targetLesson?.finished ?: false

    val lessonId: String
        get() = targetLesson?.lessonId.orEmpty()

    /**
     * An empty lesson list counts as all finished.
     */
    val isAllFinished: Boolean
        get() = lessons.all { it.finished }

    val finishedCount: Int
        get() = lessons.filter { it.finished }.size

    val lessonCount: Int
        get() = lessons.size

    fun updateTargetIndex() {
        // With 2 of 4 finished this sets the index to 2. With all finished it equals lessons.size,
        // so targetLesson becomes null.
        targetIndex = finishedCount
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PlanMeta) {
            return false
        } else if (planId != other.planId) {
            return false
        } else if (targetIndex != other.targetIndex) {
            return false
        } else if (lessons != other.lessons) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = planId.hashCode()
        // Mixes the same three fields that equals compares, so equal plans hash equally.
        result = result * 31 + targetIndex
        result = result * 31 + lessons.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlanMeta(planId=$planId, targetIndex=$targetIndex, lessons=$lessons)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.also { theDest ->
            theDest.writeString(planId)
            theDest.writeInt(targetIndex)

            // The count comes first so the creator knows how many lessons to read back.
            theDest.writeInt(lessons.size)
            lessons.forEach { it.writeToParcel(dest, 0) }
        }
    }

    class ParcelCreator : Parcelable.Creator<PlanMeta> {
        override fun createFromParcel(source: Parcel): PlanMeta {
            // Throws if the parcel holds a null string here.
            val planId = source.readString()!!
            val targetIndex = source.readInt()

            val lessons = mutableListOf<LessonTripleModel>()
            var lessonSize = source.readInt()
            // The post-decrement runs the body exactly lessonSize times.
            while (lessonSize-- != 0) {
                lessons += LessonTripleModel.CREATOR.createFromParcel(source)
            }

            return PlanMeta(
                planId,
                targetIndex,
                lessons
            )
        }

        override fun newArray(size: Int): Array<PlanMeta?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanMeta> = ParcelCreator()
    }
}
