/*
 * Carries a tip's integer type, icon string and description, flattened into a Parcel as an int
 * then two strings, and rebuilt by the nested creator in that same order.
 */
package com.liulishuo.lingodarwin.session.api

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SuggestionTip(
    val type: Int,
    val icon: String,
    val description: String
) : Parcelable, DWRetrofitable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(icon)
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestionTip> = SuggestionTipCreator()
    }

    class SuggestionTipCreator : Parcelable.Creator<SuggestionTip> {
        override fun newArray(size: Int): Array<SuggestionTip?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): SuggestionTip? {
            // Both strings are non-null in the type, so each readString() result is asserted with
            // !!, and a null in the parcel throws NullPointerException instead of producing a tip.
            return SuggestionTip(source.readInt(), source.readString()!!, source.readString()!!)
        }
    }
}
