/*
 * Models one streaming class in the schedule and lets it cross Android process or component
 * boundaries as a Parcelable. writeToParcel and StreamingClassCreator.createFromParcel must handle
 * the fields in exactly the same order. Each of the two nullable fields, replayState and
 * hasFeedback, is preceded by a presence flag. equals and hashCode compare every field by value.
 * getCurrentTime gives the start time to ScheduleTimeProvider callers.
 */
package com.liulishuo.lingodarwin.corona.schedule.data

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.corona.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType

class StreamingClass(
    val id: String,
    val topicId: String,
    val title: String,
    val subtitle: String?,
    val milestone: String?,
    val description: String?,
    val startTimestampInMills: Long,
    val endTimestampInMills: Long,
    val learned: Boolean,
    val lock: Boolean,
    val state: StreamingRoomState,
    val teacherType: TeacherType,
    val replayState: ReplayState?,
    val hasFeedback: Boolean?
) : Parcelable, ScheduleTimeProvider {

    /**
     * Two instances are equal only when all fourteen fields match. Nullable fields compare equal
     * when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is StreamingClass) return false

        if (id != other.id) return false
        if (topicId != other.topicId) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (milestone != other.milestone) return false
        if (description != other.description) return false
        if (startTimestampInMills != other.startTimestampInMills) return false
        if (endTimestampInMills != other.endTimestampInMills) return false
        if (learned != other.learned) return false
        if (lock != other.lock) return false
        if (state != other.state) return false
        if (teacherType != other.teacherType) return false
        if (replayState != other.replayState) return false
        if (hasFeedback != other.hasFeedback) return false

        return true
    }

    /**
     * The hash folds in the fields in declaration order with multiplier 31. Null fields contribute
     * 0 and booleans contribute 1 or 0, so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + topicId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (milestone?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + startTimestampInMills.hashCode()
        result = 31 * result + endTimestampInMills.hashCode()
        result = 31 * result + (if (learned) 1 else 0)
        result = 31 * result + (if (lock) 1 else 0)
        result = 31 * result + state.hashCode()
        result = 31 * result + teacherType.hashCode()
        result = 31 * result + (replayState?.hashCode() ?: 0)
        result = 31 * result + (hasFeedback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StreamingClass(id=$id, topicId=$topicId, title=$title, subtitle=$subtitle, " +
                "milestone=$milestone, description=$description, startTimestampInMills=$startTimestampInMills, " +
                "endTimestampInMills=$endTimestampInMills, learned=$learned, lock=$lock, state=$state, " +
                "teacherType=$teacherType, replayState=$replayState, hasFeedback=$hasFeedback)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel. Adding, removing or
     * moving a field on only one side would shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(topicId)
            writeString(title)
            writeString(subtitle)
            writeString(milestone)
            writeString(description)
            writeLong(startTimestampInMills)
            writeLong(endTimestampInMills)
            writeInt(if (learned) 1 else 0)
            writeInt(if (lock) 1 else 0)
            // Enums are written by name, so reordering the constants is harmless here, but
            // renaming a constant makes older parcels fail in valueOf.
            writeString(state.name)
            writeString(teacherType.name)

            // A parcel holds only the int 0 for a null replay state. A present OK value is written
            // as 1 followed by the string "OK".
            replayState?.let {
                writeInt(1)
                writeString(it.name)
            } ?: writeInt(0)

            // true is written as 1, 1, false as 1, 0, and null as a single 0, so the reader can
            // tell null from false.
            hasFeedback?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = StreamingClassCreator()
    }

    class StreamingClassCreator : Parcelable.Creator<StreamingClass> {

        /**
         * Reads follow the write order. valueOf throws IllegalArgumentException if a stored enum
         * name no longer exists.
         */
        override fun createFromParcel(source: Parcel): StreamingClass {
            return source.run {
                StreamingClass(
                    id = readString(),
                    topicId = readString(),
                    title = readString(),
                    subtitle = readString(),
                    milestone = readString(),
                    description = readString(),
                    startTimestampInMills = readLong(),
                    endTimestampInMills = readLong(),
                    learned = readInt() != 0,
                    lock = readInt() != 0,
                    state = StreamingRoomState.valueOf(readString()),
                    teacherType = TeacherType.valueOf(readString()),
                    replayState = if (readInt() != 0) ReplayState.valueOf(
                        readString()) else null,
                    hasFeedback = if (readInt() != 0) readInt() != 0 else null
                )
            }
        }

        /**
         * The returned array is filled with nulls, as Parcelable.Creator arrays expect.
         */
        override fun newArray(size: Int): Array<StreamingClass?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The start time serves as this item's position in the schedule.
     */
    override fun getCurrentTime(): Long = startTimestampInMills
}
