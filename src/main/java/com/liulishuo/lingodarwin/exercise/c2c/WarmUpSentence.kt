/*
 * A Parcelable warm-up sentence made of text, an optional translation, an audio URL and a mutable
 * autoPlay flag. writeToParcel and WarmUpSentenceCreator must agree on order: three strings, then
 * an int for autoPlay. CREATOR is the static field Android looks up when unparceling.
 */
package com.liulishuo.lingodarwin.exercise.c2c

import android.os.Parcel
import android.os.Parcelable

class WarmUpSentence(
    val text: String,
    val translatedText: String?,
    val audioUrl: String,
    var autoPlay: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(text)
            writeString(translatedText)
            writeString(audioUrl)
            writeInt(if (autoPlay) 1 else 0)
        }
    }

    class WarmUpSentenceCreator : Parcelable.Creator<WarmUpSentence> {
        override fun createFromParcel(parcel: Parcel): WarmUpSentence {
            return with(parcel) {
                // Strings are read in written order (text, translatedText, audioUrl), so
                // reordering fields in only one method would swap values. A null translatedText is
                // written and read back as null.
                WarmUpSentence(readString(), readString(), readString(), readInt() != 0)
            }
        }

        override fun newArray(size: Int): Array<WarmUpSentence?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = WarmUpSentenceCreator()
    }
}
