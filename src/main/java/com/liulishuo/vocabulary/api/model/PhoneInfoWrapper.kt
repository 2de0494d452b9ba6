/*
 * Carries a word, its score, its PhoneInfo and optional syllables through Android Parcels and Java
 * serialization. writeToParcel and PhoneInfoWrapperCreator.createFrom mirror each other: word,
 * score, phoneInfo, a syllable flag, then the count and each syllable, so any change to one order
 * must also be made in the other.
 */
package com.liulishuo.vocabulary.api.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.model.course.WordInfo
import java.io.Serializable

data class PhoneInfoWrapper(
    val word: String,
    val score: Int,
    val phoneInfo: PhoneInfo,
    val syllables: List<WordInfo.Syllable>?
) : Parcelable, Serializable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneInfoWrapper> = PhoneInfoWrapperCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(word)

            writeInt(score)

            phoneInfo.writeToParcel(this, 0)

            // The 1/0 marker lets the reader restore null apart from an empty list; two syllables
            // write 1, 2, then two parcelables.
            if (syllables != null) {
                writeInt(1)
                syllables.run {
                    writeInt(size)

                    forEach {
                        writeParcelable(it, flags)
                    }
                }
            } else {
                writeInt(0)
            }
        }
    }

    class PhoneInfoWrapperCreator : Parcelable.Creator<PhoneInfoWrapper> {
        override fun createFromParcel(parcel: Parcel): PhoneInfoWrapper {
            return createFrom(parcel)
        }

        override fun newArray(size: Int): Array<PhoneInfoWrapper?> {
            return arrayOfNulls(size)
        }

        private fun createFrom(parcel: Parcel): PhoneInfoWrapper {
            return parcel.run {
                var word = readString()!!

                val score = readInt()

                // PhoneInfo reads its own fields from the shared parcel, so the position moves
                // past them before the flag is read.
                val phoneInfo = PhoneInfo.CREATOR.createFromParcel(this)

                val hasSyllables = readInt()

                var syllables: ArrayList<WordInfo.Syllable>? = null

                if (hasSyllables != 0) {
                    val size = readInt()

                    syllables = ArrayList<WordInfo.Syllable>(size)

                    var index = size

                    while (index != 0) {
                        syllables.add(readParcelable<WordInfo.Syllable>(PhoneInfoWrapper::class.java.classLoader) as WordInfo.Syllable)
                        index--
                    }
                }

                PhoneInfoWrapper(word, score, phoneInfo, syllables)
            }
        }
    }
}
