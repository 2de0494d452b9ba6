/*
 * Carries one category's name, category, cover and optional target link. It writes the four
 * strings to a Parcel in declaration order, and the Parcel constructor reads them back in that
 * same order.
 */
package com.liulishuo.overlord.explore.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CategoryModel(
    val name: String,
    val category: String,
    val coverUrl: String,
    var targetUrl: String?
) : Parcelable, DWRetrofitable {
    /**
     * The first three strings are asserted non-null, so a parcel with null in any of those slots
     * throws on reading. Only targetUrl may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(category)
        parcel.writeString(coverUrl)
        parcel.writeString(targetUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
