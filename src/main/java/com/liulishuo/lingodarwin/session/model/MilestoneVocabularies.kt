/*
 * Holds two optional lists of Vocabulary, good and bad, and copies them through an Android Parcel
 * by hand. writeToParcel writes each list as a presence flag (1 or 0), then, when present, its
 * size and each Vocabulary's own parcel form. createFromParcel reads the same fields in the same
 * order and rebuilds each list through Vocabulary.CREATOR. The CREATOR field is what the Android
 * framework looks up to unparcel the class.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.util.ArrayList

data class MilestoneVocabularies(
        val good: List<Vocabulary>?,
        val bad: List<Vocabulary>?
): Parcelable, DWRetrofitable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MilestoneVocabularies> = MilestoneVocabulariesCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only 0, so it comes back as null rather than an empty list, while an
        // empty list writes 1 followed by a size of 0.
        good?.let {
            dest.writeInt(1)
            dest.writeInt(good.size)
            good.forEach {
                it.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)

        bad?.let {
            dest.writeInt(1)
            dest.writeInt(bad.size)
            bad.forEach {
                it.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
    }

    class MilestoneVocabulariesCreator : Parcelable.Creator<MilestoneVocabularies> {
        override fun newArray(size: Int): Array<MilestoneVocabularies?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): MilestoneVocabularies {
            // Reads must mirror the write order exactly, good's flag, size and items before bad's,
            // or every later value is taken from the wrong position.
            val isNotNullGood = source.readInt() != 0
            val good = if (isNotNullGood) {
                val size = source.readInt()
                ArrayList<Vocabulary>(size).apply{
                    for (i in (0 until size)) {
                        this.add(Vocabulary.CREATOR.createFromParcel(source))
                    }
                }
            } else {
                null
            }

            val isNotNullBad = source.readInt() != 0
            val bad = if (isNotNullBad) {
                val size = source.readInt()
                ArrayList<Vocabulary>(size).apply{
                    for (i in (0 until size)) {
                        this.add(Vocabulary.CREATOR.createFromParcel(source))
                    }
                }
            } else {
                null
            }

            return MilestoneVocabularies(good, bad)
        }
    }
}
