/*
 * Carries a selected word, its source text, its highlight regions and its start and end indices
 * through a Parcel. Highlights are written inline after a count, each through HighlightInfo's own
 * writeToParcel. Reading must therefore call HighlightInfo.CREATOR directly and follow the same
 * order.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class WordInfo(val originText: String,val word: String, val highlightInfo: List<HighlightInfo>, val wordStartIndex: Int, val wordEndIndex: Int) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originText)
        parcel.writeString(word)
        // The count is written first, so the reader knows how many highlights to rebuild before it
        // reads the two indices.
        parcel.writeInt(highlightInfo.size)
        for (highlightInfo in highlightInfo) {
            highlightInfo.writeToParcel(parcel, 0)
        }
        parcel.writeInt(wordStartIndex)
        parcel.writeInt(wordEndIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WordInfo> = object : Parcelable.Creator<WordInfo> {
            override fun createFromParcel(parcel: Parcel): WordInfo {
                val originText = parcel.readString()
                val word = parcel.readString()
                val size = parcel.readInt()
                val highlightInfo = ArrayList<HighlightInfo>(size)
                // The loop runs exactly size times: 3 gives i = 3, 2, 1. A size of 0 reads no
                // highlights and goes straight to the indices.
                for (i in size downTo 1) {
                    highlightInfo.add(HighlightInfo.CREATOR.createFromParcel(parcel))
                }
                val wordStartIndex = parcel.readInt()
                val wordEndIndex = parcel.readInt()

                return WordInfo(originText, word, highlightInfo, wordStartIndex, wordEndIndex)
            }

            override fun newArray(size: Int): Array<WordInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
