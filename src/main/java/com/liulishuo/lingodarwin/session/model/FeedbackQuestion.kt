/*
 * Holds a numbered question with a title and answer options. It is parceled as id, title and
 * option list in that order and rebuilt by FeedbackQuestionCreator.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class FeedbackQuestion(
        val id: Int,
        val title: String,
        val options: List<String>) : Parcelable, DWRetrofitable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeStringList(options)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackQuestion> = FeedbackQuestionCreator()
    }

    class FeedbackQuestionCreator: Parcelable.Creator<FeedbackQuestion> {
        override fun createFromParcel(parcel: Parcel): FeedbackQuestion {
            // The arguments are evaluated left to right, which matches the write order. A null
            // title or list read from the parcel becomes an empty string or an empty list, so the
            // non-null fields always get a value.
            return FeedbackQuestion(parcel.readInt(), parcel.readString().orEmpty(), parcel.createStringArrayList().orEmpty())
        }

        override fun newArray(size: Int): Array<FeedbackQuestion?> = arrayOfNulls(size)
    }
}
