/*
 * Describes one business-English review item: its identity, module, label, icon, name, its unlock
 * and finished flags, and its content. Content pairs an optional preblock type from
 * ReviewDetailModel with an optional Summary. Summary and Phrase implement Parcelable by hand.
 * Summary writes each of its three phrase lists in a fixed order, and its Creator reads them back
 * in that same order, handing each item to Phrase's Creator. The writer and the reader must change
 * together, because a field added or moved on one side only shifts every later read.
 */
package com.liulishuo.lingodarwin.review.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReviewBusinessEngDetailModel(
    val id: String,
    val module: Long,
    val label: String,
    val icon: String,
    val name: String,
    val unlock: Boolean,
    val content: Content,
    val hasFinished: Boolean
) : DWRetrofitable {

    /**
     * Content itself is not Parcelable, so only the Summary part can travel through a Parcel.
     */
    data class Content(
        val preblock: ReviewDetailModel.Content.Preblock?,
        val summary: Summary?
    ) : DWRetrofitable {

        /**
         * A null list and an empty list stay distinct after parceling: null writes just 0, while
         * an empty list writes 1 and then 0.
         */
        data class Summary(
            val phrases: List<Phrase>?,
            val orals: List<Phrase>?,
            val culturalTips: List<Phrase>?
        ) : Parcelable, DWRetrofitable {
            override fun describeContents(): Int = 0

            // Each list is written as a presence flag, then its size and its items.
            override fun writeToParcel(dest: Parcel, flag: Int) {
                if (phrases != null) {
                    dest.writeInt(1)
                    dest.writeInt(phrases.size)
                    // Each phrase is written inline with no null marker of its own, so each
                    // element must be a non-null Phrase.
                    phrases.forEach { it.writeToParcel(dest, 0) }
                } else {
                    dest.writeInt(0)
                }
                if (orals != null) {
                    dest.writeInt(1)
                    dest.writeInt(orals.size)
                    orals.forEach { it.writeToParcel(dest, 0) }
                } else {
                    dest.writeInt(0)
                }
                if (culturalTips != null) {
                    dest.writeInt(1)
                    dest.writeInt(culturalTips.size)
                    culturalTips.forEach { it.writeToParcel(dest, 0) }
                } else {
                    dest.writeInt(0)
                }
            }

            companion object {
                @JvmField
                val CREATOR = Creator()
            }

            class Creator : Parcelable.Creator<Summary> {
                override fun createFromParcel(source: Parcel): Summary = source.run {
                    Summary(
                        phrases = readInt().run {
                            // Any nonzero flag counts as present, matching the 1 that
                            // writeToParcel writes.
                            if (this != 0) {
                                val size = source.readInt()
                                // The count read just before sets the capacity, and exactly that
                                // many phrases are read. For example, the ints 1 and 2 followed by
                                // two phrases give a two-item list.
                                val phrases = ArrayList<Phrase>(size)
                                repeat(size) {
                                    phrases.add(Phrase.CREATOR.createFromParcel(source))
                                }
                                phrases
                            } else {
                                // With flag 0 no count follows, so the next int read already
                                // belongs to the orals list.
                                null
                            }
                        },
                        orals = readInt().run {
                            if (this != 0) {
                                val size = source.readInt()
                                val orals = ArrayList<Phrase>(size)
                                repeat(size) {
                                    orals.add(Phrase.CREATOR.createFromParcel(source))
                                }
                                orals
                            } else {
                                null
                            }
                        },
                        culturalTips = readInt().run {
                            if (this != 0) {
                                val size = source.readInt()
                                val culturalTips = ArrayList<Phrase>(size)
                                repeat(size) {
                                    culturalTips.add(Phrase.CREATOR.createFromParcel(source))
                                }
                                culturalTips
                            } else {
                                null
                            }
                        }
                    )
                }

                /**
                 * Returns an empty typed array of the requested length, as the Parcelable.Creator
                 * contract requires.
                 */
                override fun newArray(size: Int): Array<Summary?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The empty-string defaults apply only when a constructor call leaves en or zh out.
         */
        data class Phrase(
            val en: String = "",
            val zh: String = ""
        ) : Parcelable, DWRetrofitable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flag: Int) {
                // The order en then zh must match the two reads in createFromParcel.
                dest.writeString(en)
                dest.writeString(zh)
            }

            companion object {
                @JvmField
                val CREATOR = Creator()
            }

            class Creator : Parcelable.Creator<Phrase> {
                override fun createFromParcel(source: Parcel) = source.run {
                    Phrase(
                        en = readString()!!,
                        zh = readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Phrase?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
