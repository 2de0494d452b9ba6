/*
 * Pairs a shared Option with a checked flag and makes the pair parcelable. The option goes first,
 * written by its own writeToParcel and read back by Option.CREATOR. The flag follows as an int, so
 * the writer and McpOptionCreator must keep that order. Equality and hashing combine the option
 * with the flag.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.exercise.base.data.shared.Option

class McpOption(
    val option: Option,
    val checked: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        option.writeToParcel(dest, 0)
        // Parcel has no boolean slot here, so the flag travels as 1 or 0.
        dest.writeInt(if (checked) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is McpOption) return false

        if (option != other.option) return false
        if (checked != other.checked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = option.hashCode()
        result = 31 * result + (if (checked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "McpOption(option=$option, checked=$checked)"
    }

    class McpOptionCreator : Parcelable.Creator<McpOption> {
        /**
         * Any non-zero int reads back as checked, so 1 becomes true and 0 becomes false.
         */
        override fun createFromParcel(parcel: Parcel): McpOption = McpOption(Option.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)

        override fun newArray(size: Int): Array<McpOption?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<McpOption> = McpOptionCreator()
    }
}
