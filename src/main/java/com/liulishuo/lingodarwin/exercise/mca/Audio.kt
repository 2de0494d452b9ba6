/*
 * Holds an id and a path and makes the pair parcelable through the CREATOR field. writeToParcel
 * and AudioCreator.createFromParcel must use the same field order, id then path. Equality and
 * hashing take both fields into account.
 */
package com.liulishuo.lingodarwin.exercise.mca

import android.os.Parcel
import android.os.Parcelable

class Audio(val id: String, val path: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(id)
        dest.writeString(path)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Audio) return false

        if (id != other.id) return false
        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        return result
    }

    override fun toString(): String {
        return "Audio(id=$id, path=$path)"
    }

    class AudioCreator : Parcelable.Creator<Audio> {
        /**
         * Reads the strings back in the order writeToParcel wrote them. A null in either slot
         * throws NullPointerException from the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): Audio = Audio(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<Audio?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = AudioCreator()
    }
}
