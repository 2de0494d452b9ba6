/*
 * Holds a count and a float correct rate, parcelled as an Int followed by a Float and read back in
 * that order by the nested creator.
 */
package com.liulishuo.lingodarwin.session.assignment.data.remote

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class AutoActivity(
        val count: Int,
        val correctRate: Float
) : Parcelable, DWRetrofitable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        dest.writeFloat(correctRate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoActivity> = AutoActivityCreator()
    }

    class AutoActivityCreator : Parcelable.Creator<AutoActivity> {
        override fun newArray(size: Int): Array<AutoActivity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): AutoActivity? {
            // Reads must follow writeToParcel's order; reversing them would read each field's four
            // bytes as the other type, with no error raised.
            return AutoActivity(source.readInt(), source.readFloat())
        }
    }
}
