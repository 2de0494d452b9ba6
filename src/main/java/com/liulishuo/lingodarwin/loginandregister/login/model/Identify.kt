/*
 * Carries a name and URL pair as a Parcelable. The secondary constructor and writeToParcel must
 * handle the fields in the same order, name then url, and CREATOR rebuilds each instance through
 * that constructor.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Identify(val name: String, val url: String) : Parcelable, DWRetrofitable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side swaps
     * name and url.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Identify> = object : Parcelable.Creator<Identify> {
            override fun createFromParcel(source: Parcel): Identify = Identify(source)
            override fun newArray(size: Int): Array<Identify?> = arrayOfNulls(size)
        }
    }
}
