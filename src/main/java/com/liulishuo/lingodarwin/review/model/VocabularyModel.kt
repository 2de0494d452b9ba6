/*
 * Holds a word and its list of short meanings, and can be written to a Parcel and rebuilt from
 * one. writeToParcel writes the word and then the string list, and Creator reads them back in that
 * same order.
 */
package com.liulishuo.lingodarwin.review.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class VocabularyModel(val word: String,
                           val briefs: List<String>) : Parcelable, DWRetrofitable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeStringList(briefs)
    }

    /**
     * Reads the word first, then the string list.
     */
    class Creator : Parcelable.Creator<VocabularyModel> {
        override fun createFromParcel(parcel: Parcel): VocabularyModel {
            return VocabularyModel(
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<VocabularyModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VocabularyModel> = Creator()
    }
}
