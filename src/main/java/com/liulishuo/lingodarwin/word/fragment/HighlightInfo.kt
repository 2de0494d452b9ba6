/*
 * Carries a rectangle and its text through a Parcel. writeToParcel and createFromParcel must keep
 * the same order: the rectangle first, then the content.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class HighlightInfo(val rectF: RectF, val content: String) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(rectF, flags)
        parcel.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightInfo> = object : Parcelable.Creator<HighlightInfo> {
            override fun createFromParcel(parcel: Parcel): HighlightInfo {
                // The RectF is read back with this class's class loader, in the same order it was
                // written.
                return HighlightInfo(parcel.readParcelable(HighlightInfo::class.java.classLoader), parcel.readString())
            }

            override fun newArray(size: Int): Array<HighlightInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
