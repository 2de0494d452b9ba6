/*
 * Holds a sentence as an ordered list of stems plus an optional audio URL, and flattens both into
 * a Parcel. writeToParcel writes the stem count, then each stem's fields, then the URL. The
 * CREATOR reads them back in that same order. Any change to one side must be mirrored on the
 * other, or later fields are read from the wrong positions.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.os.Parcel
import android.os.Parcelable

data class VacanciesSentence(
    val stems: List<Stem>,
    val audioUrl: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The count tells createFromParcel how many stems to read before the URL.
            writeInt(stems.size)
            stems.forEach {
                it.writeToParcel(this, 0)
            }
            writeString(audioUrl)
        }
    }

    data class Stem(
        val text: String,
        val checked: Boolean,
        val wrap: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(text)
                // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
                writeInt(if (checked) 1 else 0)
                writeInt(if (wrap) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<Stem> {
            override fun createFromParcel(parcel: Parcel): Stem {
                return Stem(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Stem?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<VacanciesSentence> {
        override fun createFromParcel(parcel: Parcel): VacanciesSentence {
            val stems = mutableListOf<Stem>()
            var stemCount = parcel.readInt()

            // The post-decrement loops exactly stemCount times, so a count of 0 reads no stems.
            while (stemCount-- != 0) {
                stems.add(Stem.createFromParcel(parcel))
            }
            return VacanciesSentence(
                stems,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VacanciesSentence?> {
            return arrayOfNulls(size)
        }
    }
}
