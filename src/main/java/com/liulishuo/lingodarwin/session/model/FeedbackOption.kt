/*
 * Holds an id, a title and a list of option strings, and writes them to a Parcel as an int, a
 * string and a string list in that order; the nested creator reads them back in that same order.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class FeedbackOption(
    val id: Int,
    val title: String,
    val options: List<String>
) : Parcelable, DWRetrofitable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeStringList(options)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackOption> = FeedbackOptionCreator()
    }

    class FeedbackOptionCreator : Parcelable.Creator<FeedbackOption> {
        /**
         * Reads must follow writeToParcel's order exactly, and the !! throws if the parcel yields
         * a null title or list.
         */
        override fun createFromParcel(source: Parcel): FeedbackOption =
            FeedbackOption(
                source.readInt(),
                source.readString()!!,
                source.createStringArrayList()!!
            )

        override fun newArray(size: Int): Array<FeedbackOption?> = arrayOfNulls(size)
    }
}
