/*
 * Represents a word card with its brief, a remembered flag and an isLast flag, as a
 * VocabularyFlashCardItem of type 2. It is parceled as two strings followed by two ints.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable

class VocabularyFlashCard(
        val word: String,
        val brief: String,
        val remembered: Boolean,
        val isLast: Boolean) : VocabularyFlashCardItem() {

    override fun getItemType(): Int {
        return 2
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeString(brief)
        parcel.writeInt(if (remembered) 1 else 0)
        // Each flag becomes 1 or 0, and the creator reads them back in the same order, treating
        // any nonzero int as true. Because of this, remembered and isLast must not be reordered on
        // one side only.
        parcel.writeInt(if (isLast) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VocabularyFlashCard> = VocabularyFlashCardCreator()
    }

    class VocabularyFlashCardCreator : Parcelable.Creator<VocabularyFlashCard> {
        override fun createFromParcel(parcel: Parcel): VocabularyFlashCard {
            return VocabularyFlashCard(parcel.readString(), parcel.readString(),
                    parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<VocabularyFlashCard?> {
            return arrayOfNulls(size)
        }
    }
}
