/*
 * Feedback question with an id, a title and option strings, made Parcelable by hand: writeToParcel
 * and ParcelCreator must keep the same field order.
 */
package com.liulishuo.overlord.course.model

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

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeStringList(options)
    }


    class ParcelCreator : Parcelable.Creator<FeedbackOption> {
        /**
         * Reads int, string and list in the order writeToParcel wrote them; a null title or list
         * throws at !!.
         */
        override fun createFromParcel(source: Parcel) =
            FeedbackOption(source.readInt(), source.readString()!!, source.createStringArrayList()!!)

        override fun newArray(size: Int): Array<FeedbackOption?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackOption> = ParcelCreator()
    }
}
