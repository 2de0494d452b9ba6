/*
 * Holds two strings, en and cn, made Parcelable by hand: writeToParcel writes en then cn, and the
 * CREATOR companion rebuilds the instance from them.
 */
package com.liulishuo.lingodarwin.review.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class CoreExpressionModel(
    val en: String,
    val cn: String
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(en)
        writeString(cn)
    }

    companion object CREATOR : Parcelable.Creator<CoreExpressionModel> {
        override fun createFromParcel(parcel: Parcel): CoreExpressionModel = with(parcel) {
            // Reads follow the write order, so the first string becomes en; reordering either side
            // swaps the fields.
            CoreExpressionModel(readString(), readString())
        }

        override fun newArray(size: Int): Array<CoreExpressionModel?> = arrayOfNulls(size)
    }
}
