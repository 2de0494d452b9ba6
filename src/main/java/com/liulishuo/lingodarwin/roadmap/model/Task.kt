/*
 * Holds one task with an optional award and its sub-tasks, and converts it to and from a Parcel.
 * writeToParcel and createFromParcel walk the fields in the same order. Nested FreetalkAward and
 * SubTask values are written inline through their own writeToParcel and read back through their
 * CREATOR objects.
 */
package com.liulishuo.lingodarwin.roadmap.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Task(
    val taskType: Int = TaskType_TASK_TYPE_UNKNOWN,
    val finishedTask: Int,
    val remainTimeInSec: Long,
    val title: String,
    val subTitle: String,
    val freetalkAward: FreetalkAward?,
    val subTasks: List<SubTask>,
    val state: Int = TaskState_UNKNOWN
) : Parcelable, DWRetrofitable {

    companion object {

        const val TaskType_TASK_TYPE_UNKNOWN = 0
        const val TaskType_ROOKIE_TASK = 1

        const val TaskState_UNKNOWN = 0
        const val TaskState_TaskStateUnfinished = 1
        const val TaskState_TaskStateFinished = 2
        const val TaskState_TaskStateAwarded = 3

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Task> {
        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): Task {
            return Task(
                taskType = source.readInt(),
                finishedTask = source.readInt(),
                remainTimeInSec = source.readLong(),
                title = source.readString(),
                subTitle = source.readString(),
                freetalkAward = source.let {
                    // A leading int flags whether an award follows. 0 means none was written; any
                    // other value means the award's fields come next.
                    if (it.readInt() == 0) {
                        null
                    } else {
                        FreetalkAward.CREATOR.createFromParcel(it)
                    }
                },
                subTasks = source.let {
                    // The count written by writeToParcel sizes the list. The loop runs
                    // subTaskNumber times (3 downTo 1 is three reads), and each read appends, so
                    // sub-tasks keep their written order. A count of 0 gives an empty list.
                    val subTaskNumber = it.readInt()
                    val list = ArrayList<SubTask>(subTaskNumber)
                    for (i in subTaskNumber downTo 1) {
                        list.add(SubTask.CREATOR.createFromParcel(source))
                    }
                    list
                },
                state = source.readInt()
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(taskType)
        dest.writeInt(finishedTask)
        dest.writeLong(remainTimeInSec)
        dest.writeString(title)
        dest.writeString(subTitle)
        // Writes 1 and then the award, or only 0 when there is none, which matches the flag that
        // createFromParcel reads.
        freetalkAward?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
        // The size goes before the elements so the reader knows how many SubTask records to read
        // before state.
        dest.writeInt(subTasks.size)
        subTasks.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(state)
    }
}
