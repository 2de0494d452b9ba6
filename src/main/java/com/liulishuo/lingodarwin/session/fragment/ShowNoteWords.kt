/*
 * Wraps an optional list of Item.Word and writes it to a Parcel by hand. The format is a presence
 * flag, then the size, then, for each element, a flag followed by the word's own parcel data.
 * createFromParcel reads the same sequence in the same order, so the two methods must change
 * together.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ShowNoteWords(
    val words: ArrayList<Item.Word>? = null
) : Parcelable, DWRetrofitable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        words
            ?.apply {
                parcel.writeInt(1)
                parcel.writeInt(size)
                for (v in this) {
                    // A null element is written as flag 0 with no payload after it.
                    if (v == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        v.writeToParcel(parcel, 0)
                    }
                }
            }
            ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowNoteWords> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ShowNoteWords {
            return ShowNoteWords(
                if (parcel.readInt() != 0) {
                    // index counts down the elements still to read. It also sets the list's
                    // starting capacity.
                    var index = parcel.readInt()
                    val list = ArrayList<Item.Word?>(index)
                    while (index != 0) {
                        list.add(
                            if (parcel.readInt() != 0) {
                                Item.Word.CREATOR.createFromParcel(parcel) as Item.Word
                            } else {
                                null
                            }
                        )
                        index--
                    }
                    list as ArrayList<Item.Word>
                } else null
            )
        }

        override fun newArray(size: Int): Array<ShowNoteWords?> {
            return arrayOfNulls(size)
        }
    }
}
