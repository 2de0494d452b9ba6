/*
 * Bundles a mixed list of flash-card items with a StudyTime and carries both through a Parcel. The
 * writer stores a count, then each item tagged with its class, then the StudyTime fields inline.
 * The creator reads the count, rebuilds that many items and reads the StudyTime last.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable

class VocabularyFlashCardPerformance(
        val itemList: List<VocabularyFlashCardItem>,
        val studyTime: StudyTime
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemList.size)
        itemList.forEach {
            // writeParcelable records each item's concrete class, so RightTitle, WrongTitle and
            // VocabularyFlashCard entries come back as their own types through their own CREATORs.
            parcel.writeParcelable(it, flags)
        }
        studyTime.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VocabularyFlashCardPerformance> = VocabularyFlashCardPerformanceCreator()
    }

    class VocabularyFlashCardPerformanceCreator : Parcelable.Creator<VocabularyFlashCardPerformance> {
        override fun createFromParcel(parcel: Parcel): VocabularyFlashCardPerformance {
            val size = parcel.readInt()
            val list = mutableListOf<VocabularyFlashCardItem>()
            // The loop runs size times, for example 3 times for a size of 3. A size of 0 reads no
            // items.
            for (index in size downTo 1) {
                list.add(parcel
                        .readParcelable(VocabularyFlashCardPerformance::class.java.classLoader))
            }
            val studyTimeItem = StudyTime.CREATOR.createFromParcel(parcel)
            return VocabularyFlashCardPerformance(list, studyTimeItem)
        }

        override fun newArray(size: Int): Array<VocabularyFlashCardPerformance?> {
            return arrayOfNulls(size)
        }
    }
}
