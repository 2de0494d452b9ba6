/*
 * Carries a count as a VocabularyFlashCardItem whose item type is 1. It is parceled as one int and
 * rebuilt by WrongTitleCreator.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable

class WrongTitle(val count: Int) : VocabularyFlashCardItem() {
    override fun getItemType(): Int {
        // The value 1 distinguishes it from RightTitle, which returns 0, and VocabularyFlashCard,
        // which returns 2.
        return 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WrongTitle> = WrongTitleCreator()
    }

    class WrongTitleCreator : Parcelable.Creator<WrongTitle> {
        override fun createFromParcel(parcel: Parcel): WrongTitle {
            return WrongTitle(parcel.readInt())
        }

        override fun newArray(size: Int): Array<WrongTitle?> {
            return arrayOfNulls(size)
        }
    }
}
