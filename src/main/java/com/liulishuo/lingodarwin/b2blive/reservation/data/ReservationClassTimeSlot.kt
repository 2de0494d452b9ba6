/*
 * Carries one bookable class time slot between Android components by writing it into a Parcel and
 * rebuilding it through CREATOR. writeToParcel and createFromParcel must handle the fields in the
 * same order, because a Parcel is read back in sequence without field names.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType

class ReservationClassTimeSlot(
    val scheduleId: String,
    val startAtSec: Long,
    val time: String,
    val available: Boolean,
    val type: List<TeacherType>,
    val reserved: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scheduleId)
        parcel.writeLong(startAtSec)
        parcel.writeString(time)
        parcel.writeInt(if (available) 1 else 0)
        // The teacher type list is written as its size, then one name per constant. A two-item
        // list becomes 2 followed by two strings, and the reader uses that count to know how many
        // strings follow.
        parcel.writeInt(type.size)
        type.forEach {
            parcel.writeString(it.name)
        }
        parcel.writeInt(if (reserved) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationClassTimeSlot> = object :
            Parcelable.Creator<ReservationClassTimeSlot> {
            override fun createFromParcel(source: Parcel): ReservationClassTimeSlot =
                ReservationClassTimeSlot(
                    scheduleId = source.readString()!!,
                    startAtSec = source.readLong(),
                    time = source.readString()!!,
                    available = source.readInt() != 0,
                    type = source.readInt().let { count ->
                        ArrayList<TeacherType>(count).apply {
                            repeat(count) {
                                // valueOf throws if a name matches no TeacherType constant, and a
                                // null string fails at the !! check. Either case makes
                                // unparcelling fail instead of skipping the entry.
                                add(TeacherType.valueOf(source.readString()!!))
                            }
                        }
                    },
                    reserved = source.readInt() != 0,
                )

            override fun newArray(size: Int): Array<ReservationClassTimeSlot?> =
                arrayOfNulls(size)
        }
    }
}
