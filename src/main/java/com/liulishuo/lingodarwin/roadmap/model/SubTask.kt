/*
 * Holds one sub-task and converts it to and from an Android Parcel. Parcel reads are positional,
 * so writeToParcel and ParcelCreator.createFromParcel must handle the six fields in the same
 * order: id, title, content, awardCoins, subTaskType, state.
 */
package com.liulishuo.lingodarwin.roadmap.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SubTask(
    val id: Int = 0,
    val title: String,
    val content: List<String>,
    val awardCoins: Int,
    var subTaskType: Int = SubTaskType_UNKNOWN,
    var state: Int = 0
) : Parcelable, DWRetrofitable {

    companion object {

        /**
         * These are the values for subTaskType; a SubTask built without one keeps
         * SubTaskType_UNKNOWN.
         */
        const val SubTaskType_UNKNOWN = 0
        const val SubTaskType_RookieTaskFirstSession = 1
        const val SubTaskType_RookieTaskExploreHome = 2
        const val SubTaskType_RookieTaskMomentsCheckIn = 3

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SubTask> {
        override fun newArray(size: Int): Array<SubTask?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads each field back in the order writeToParcel wrote it, and rebuilds content as a
         * string list from the writeStringList data.
         */
        override fun createFromParcel(source: Parcel): SubTask {
            return SubTask(
                id = source.readInt(),
                title = source.readString(),
                content = source.createStringArrayList(),
                awardCoins = source.readInt(),
                subTaskType = source.readInt(),
                state = source.readInt()
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeStringList(content)
        dest.writeInt(awardCoins)
        dest.writeInt(subTaskType)
        dest.writeInt(state)
    }
}
