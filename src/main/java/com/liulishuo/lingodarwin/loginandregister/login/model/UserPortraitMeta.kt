/*
 * Carries an Identify value plus lists of purpose and interest strings, and implements Parcelable
 * by hand. The secondary constructor reads the fields back in the same order that writeToParcel
 * writes them, and CREATOR passes that constructor to Android.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UserPortraitMeta(val identify: Identify,
                            val purposes: List<String>,
                            val interests: List<String>) : Parcelable, DWRetrofitable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserPortraitMeta> = object : Parcelable.Creator<UserPortraitMeta> {
            override fun createFromParcel(source: Parcel): UserPortraitMeta = UserPortraitMeta(source)
            override fun newArray(size: Int): Array<UserPortraitMeta?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
            source.readParcelable<Identify>(Identify::class.java.classLoader),
            source.createStringArrayList(),
            source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(identify, 0)
        writeStringList(purposes)
        writeStringList(interests)
    }
}
