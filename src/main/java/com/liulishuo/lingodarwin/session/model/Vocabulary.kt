/*
 * Holds a word with a list of Brief entries and parcels it as the word, a count, and then each
 * Brief's two strings in list order. VocabularyCreator reads the count first and calls
 * BriefCreator that many times, so the count and the Brief format must stay in step.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class Vocabulary(
    val word: String,
    val briefs: List<Brief>
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(word)
        // The size goes first so the reader knows how many Briefs follow; an empty list writes
        // only the word and 0.
        dest.writeInt(briefs.size)
        briefs.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = VocabularyCreator()
    }

    class VocabularyCreator : Parcelable.Creator<Vocabulary> {
        override fun createFromParcel(src: Parcel): Vocabulary {
            val tempWord = src.readString()
            val count = src.readInt()
            val tempBrief = ArrayList<Brief>(count)
            // For example, a count of 2 consumes four strings: pos and content for each Brief.
            repeat(count) {
                tempBrief.add(Brief.CREATOR.createFromParcel(src))
            }
            return Vocabulary(tempWord, tempBrief)
        }

        override fun newArray(size: Int): Array<Vocabulary?> = arrayOfNulls(size)
    }

    @SuppressLint("ParcelCreator")
    data class Brief(
        val pos: String?,
        val content: String
    ) : Parcelable, DWRetrofitable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flag: Int) {
            // pos is nullable; writeString accepts null, and readString returns it as null.
            dest.writeString(pos)
            dest.writeString(content)
        }

        companion object {
            @JvmField
            val CREATOR = BriefCreator()
        }

        class BriefCreator : Parcelable.Creator<Brief> {
            override fun createFromParcel(src: Parcel): Brief =
                    with(src) { Brief(readString(), readString()) }

            override fun newArray(size: Int): Array<Brief?> = arrayOfNulls(size)
        }
    }
}
