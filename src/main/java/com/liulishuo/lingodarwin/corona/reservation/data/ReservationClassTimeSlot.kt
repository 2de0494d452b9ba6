/*
 * Carries one reservable time slot across Android Parcels. writeToParcel and
 * ParcelCreator.createFromParcel must keep the same field order: scheduleId, startTime, time,
 * reserved as an int, the teacher-type count followed by each name, then canReserve. Any change on
 * one side needs the same change on the other.
 */
package com.liulishuo.lingodarwin.corona.reservation.data

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType

class ReservationClassTimeSlot(
        val scheduleId: String,
        val startTime: Long,
        val time: String,
        val reserved: Boolean,
        val type: List<TeacherType>,
        val canReserve: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationClassTimeSlot> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ReservationClassTimeSlot> {
        override fun createFromParcel(parcel: Parcel): ReservationClassTimeSlot {
            val scheduleId = parcel.readString()!!
            val startTime = parcel.readLong()
            val time = parcel.readString()!!
            val isReserved = parcel.readInt() != 0
            // This count comes first and sets the list size. Two teacher types are written as 2
            // followed by two names, and the loop then reads exactly two strings.
            val teacherTypeSize = parcel.readInt()
            val teacherTypes = ArrayList<TeacherType>(teacherTypeSize)
            for (i in 0 until teacherTypeSize) {
                // TeacherType.valueOf throws IllegalArgumentException for a name that matches no
                // constant, and !! throws on a null string.
                teacherTypes.add(TeacherType.valueOf(parcel.readString()!!))
            }
            val canReserve = parcel.readInt() != 0
            return ReservationClassTimeSlot(scheduleId, startTime, time, isReserved, teacherTypes,
                    canReserve)
        }

        override fun newArray(size: Int): Array<ReservationClassTimeSlot?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flattens this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags  Additional flags about how the object should be written.
     * May be 0 or [android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scheduleId)
        parcel.writeLong(startTime)
        parcel.writeString(time)
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (reserved) 1 else 0)
        parcel.writeInt(type.size)
        type.forEach {
            // Each teacher type is written by its enum name, not its ordinal, so reordering the
            // constants does not break reading.
            parcel.writeString(it.name)
        }
        parcel.writeInt(if (canReserve) 1 else 0)
    }
}
