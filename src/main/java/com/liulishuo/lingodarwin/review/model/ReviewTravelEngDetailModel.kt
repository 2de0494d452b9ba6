/*
 * Describes a travel-English review detail received over the network, with nested content holding
 * an optional preblock and an optional summary of English/Chinese phrase pairs. Phrase and Summary
 * are also Parcelable, while the outer model and Content are not. Summary writes each of its three
 * nullable lists as a presence flag, then a count, then each Phrase's own en and zh strings. Its
 * CREATOR reads them back in that same order.
 */
package com.liulishuo.lingodarwin.review.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReviewTravelEngDetailModel(
    val id: String,
    val module: Long,
    val label: String,
    val icon: String,
    val name: String,
    val unlock: Boolean,
    val content: ReviewTravelEngDetailModel.Content,
    val containZhText: Boolean
) : DWRetrofitable {
    data class Content(
        val preblock: ReviewDetailModel.Content.Preblock?,
        val summary: Summary?
    ) : DWRetrofitable {
        /**
         * Holds one English/Chinese pair; both are mutable and default to empty strings.
         */
        data class Phrase(
            var en: String = "",
            var zh: String = ""
        ) : Parcelable, DWRetrofitable {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeString(en)
                    writeString(zh)
                }
            }

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<Phrase> {
                    // Reads en then zh to mirror writeToParcel; the non-null assertions throw if
                    // either was written as null.
                    override fun createFromParcel(source: Parcel) = Phrase(
                        source.readString()!!,
                        source.readString()!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Phrase>(size)
                }
            }
        }

        data class Summary(
            val phrases: List<Phrase>?,
            val orals: List<Phrase>?,
            val culturalTips: List<Phrase>?
        ) : Parcelable, DWRetrofitable {
            override fun describeContents() = 0

            /**
             * Each list is written as int 1 if present or 0 if null, then its size, then each
             * Phrase, so an empty list stays distinct from null. Example: two phrases, orals null
             * and culturalTips empty give 1, 2, en, zh, en, zh, 0, 1, 0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (phrases != null) {
                    parcel.writeInt(1)
                    with(phrases) {
                        parcel.writeInt(size)
                        forEach {
                            // Each Phrase is written inline with no type marker, so the reader
                            // must call Phrase.CREATOR directly.
                            it.writeToParcel(parcel, 0)
                        }
                    }
                } else {
                    parcel.writeInt(0)
                }
                if (orals != null) {
                    parcel.writeInt(1)
                    with(orals) {
                        parcel.writeInt(size)
                        forEach {
                            it.writeToParcel(parcel, 0)
                        }
                    }
                } else {
                    parcel.writeInt(0)
                }
                if (culturalTips != null) {
                    parcel.writeInt(1)
                    with(culturalTips) {
                        parcel.writeInt(size)
                        forEach {
                            it.writeToParcel(parcel, 0)
                        }
                    }
                } else {
                    parcel.writeInt(0)
                }
            }

            companion object {
                @JvmField val CREATOR = object : Parcelable.Creator<Summary> {
                    override fun createFromParcel(source: Parcel): Summary {
                        // The first readInt is the presence flag, and the count is read only when
                        // that flag is non-zero. The three lists must be read in the order they
                        // were written, or every later value shifts.
                        val phrases =
                            if (source.readInt() != 0) {
                                (0 until source.readInt()).map {
                                    Phrase.CREATOR.createFromParcel(source)
                                }
                            } else null
                        val orals = if (source.readInt() != 0) {
                            (0 until source.readInt()).map {
                                Phrase.CREATOR.createFromParcel(source)
                            }
                        } else null
                        val culturalTips = if (source.readInt() != 0) {
                            (0 until source.readInt()).map {
                                Phrase.CREATOR.createFromParcel(source)
                            }
                        } else null
                        return Summary(phrases, orals, culturalTips)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Summary>(size)
                }
            }
        }
    }
}
