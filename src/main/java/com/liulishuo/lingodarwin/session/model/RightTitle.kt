/*
 * Carries a count as a VocabularyFlashCardItem whose item type is 0. It is parceled as a single
 * int and rebuilt by RightTitleCreator.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable

class RightTitle(val count: Int) : VocabularyFlashCardItem() {
    override fun getItemType(): Int {
        // The value 0 sets it apart from WrongTitle, which returns 1, and VocabularyFlashCard,
        // which returns 2.
        return 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RightTitle> = RightTitleCreator()
    }

    class RightTitleCreator : Parcelable.Creator<RightTitle> {
        override fun createFromParcel(parcel: Parcel): RightTitle {
            return RightTitle(parcel.readInt())
        }

        override fun newArray(size: Int): Array<RightTitle?> {
            return arrayOfNulls(size)
        }
    }
}
