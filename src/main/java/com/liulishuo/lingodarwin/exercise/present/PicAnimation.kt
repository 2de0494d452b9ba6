/*
 * Holds a named picture reference with a delay, and moves it through Android Parcels.
 * writeToParcel and createFromParcel handle name, pictureId and delay in that same order. On
 * reading, both strings must be non-null.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.os.Parcel
import android.os.Parcelable

data class PicAnimation(
    val name: String,
    val pictureId: String,
    val delay: Long
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(name)
            writeString(pictureId)
            writeLong(delay)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PicAnimation> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PicAnimation> {

        /**
         * The !! throws NullPointerException if either string slot in the parcel was null.
         */
        override fun createFromParcel(src: Parcel): PicAnimation {
            return PicAnimation(
                name = src.readString()!!,
                pictureId = src.readString()!!,
                delay = src.readLong()
            )
        }

        override fun newArray(size: Int): Array<PicAnimation?> {
            return arrayOfNulls(size)
        }
    }
}
