/*
 * Holds an en and a zh string, either of which may be null, and sends them through a Parcel as two
 * strings written in that order.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class Expression(
    val en: String?,
    val zh: String?
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(en)
        dest.writeString(zh)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Expression> = ExpressionCreator()
    }

    class ExpressionCreator : Parcelable.Creator<Expression> {
        /**
         * Reads en first, then zh, in the same order that writeToParcel wrote them. Reversing the
         * reads would swap the two fields.
         */
        override fun createFromParcel(source: Parcel): Expression =
            Expression(source.readString(), source.readString())

        override fun newArray(size: Int): Array<Expression?> = arrayOfNulls(size)
    }
}
