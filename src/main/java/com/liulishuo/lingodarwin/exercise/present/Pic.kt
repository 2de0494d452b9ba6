/*
 * An immutable picture reference made of an id, a path and a gif flag, which can be sent through a
 * Parcel. Equality and hashing use all three fields, so two Pics match only when each of them
 * matches.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.os.Parcel
import android.os.Parcelable

class Pic(val id: String,
          val path: String,
          val isGif: Boolean) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is Pic) {
            return id == other.id && path == other.path && isGif == other.isGif
        }
        return false
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        // The gif flag adds 1 or 0 after the 31 multiplier, so two Pics that differ only in isGif
        // get hash values 1 apart.
        result = 31 * result + (if (isGif) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Pic(id=$id, path=$path, isGif=$isGif)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (id, path, then the flag as an int) must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(path)
            writeInt(if (isGif) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Pic> {
        override fun createFromParcel(parcel: Parcel): Pic {
            return parcel.run {
                // The !! throws NullPointerException if a null string is read back; a nonzero int
                // becomes true.
                Pic(readString()!!, readString()!!, readInt() != 0)
            }
        }

        override fun newArray(size: Int): Array<Pic?> {
            return arrayOfNulls(size)
        }
    }
}
