/*
 * Holds one immutable streaming class entry that Android can pass through a Parcel. writeToParcel
 * writes the strings first, then the two times as longs and the flags as ints. Enums are written
 * by name, and each nullable value gets a presence int before it. The Parcel constructor reads
 * back in exactly that order. CREATOR is what the framework calls to rebuild instances.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.b2blive.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType

data class StreamingClass(val id: String,
                          val topicId: String,
                          val title: String,
                          val subtitle: String?,
                          val description: String?,
                          val startTimestampInMills: Long,
                          val endTimestampInMills: Long,
                          val learned: Boolean,
                          val lock: Boolean,
                          val state: StreamingRoomState,
                          val teacherType: TeacherType,
                          val teacherName: String,
                          val replayState: ReplayState?,
                          val hasFeedback: Boolean?
) : ScheduleTimeSource, Parcelable {

    /**
     * Every read must match the write order in writeToParcel, or later fields are read from the
     * wrong positions.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            StreamingRoomState.valueOf(parcel.readString()),
            TeacherType.valueOf(parcel.readString()),
            parcel.readString(),
            if (parcel.readInt() != 0) ReplayState.valueOf(parcel.readString()) else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null)

    override fun getCurrentTimestamp(): Long = startTimestampInMills

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(topicId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeLong(startTimestampInMills)
        parcel.writeLong(endTimestampInMills)
        parcel.writeInt(if (learned) 1 else 0)
        parcel.writeInt(if (lock) 1 else 0)
        // Writing names instead of ordinals keeps the parcel readable even if enum entries are
        // reordered.
        parcel.writeString(state.name)
        parcel.writeString(teacherType.name)
        parcel.writeString(teacherName)
        // For example, OK writes 1 followed by "OK", while null writes only 0.
        replayState.let {
            parcel.writeInt(if (it != null) 1 else 0)
            it?.let { parcel.writeString(it.name) }
        }
        // true writes 1 then 1, false writes 1 then 0, and null writes only 0.
        hasFeedback.let {
            parcel.writeInt(if (it != null) 1 else 0)
            it?.let { parcel.writeInt(if (it) 1 else 0) }
        }
    }

    /**
     * 0 means the contents carry no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StreamingClass> {
            override fun createFromParcel(parcel: Parcel): StreamingClass = StreamingClass(parcel)

            // The framework fills the array after creating it, so its slots start as null.
            override fun newArray(size: Int): Array<StreamingClass?> = arrayOfNulls(size)
        }
    }
}
