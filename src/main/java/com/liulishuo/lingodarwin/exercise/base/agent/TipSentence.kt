/*
 * Parcelable holder of optional sentence stems, optional tips and a feedback flag, with value
 * equality. writeToParcel and CREATOR must stay in step. Each list is written as a presence flag
 * (1 or 0), then its size and elements, and the flag comes last as an int. The companion's from
 * turns a raw tip list into at most one TipSentence, keeping only tips that have text.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class TipSentence(
    val sentenceStems: List<SentenceStem>?,
    val tips: List<Tip>?,
    var hasFeedback: Boolean = false
) : Parcelable {
    /**
     * Builds a sentence with null stems and hasFeedback false.
     */
    constructor(tips: List<Tip>) : this(null, tips)

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Equal only when all three fields are equal; the lists compare element by element.
        return !(
            other !is TipSentence ||
                sentenceStems != other.sentenceStems ||
                tips != other.tips ||
                hasFeedback != other.hasFeedback
            )
    }

    override fun hashCode(): Int {
        // Uses the 31-multiplier hash over the same fields as equals, with a null list counting as
        // 0, so equal objects hash alike.
        var result = sentenceStems?.hashCode() ?: 0
        result = 31 * result + (tips?.hashCode() ?: 0)
        result = 31 * result + if (hasFeedback) 1 else 0
        return result
    }

    override fun toString(): String {
        return "TipSentence(sentenceStems=$sentenceStems, tips=$tips, hasFeedback=$hasFeedback)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: two stems write 1, then 2, then each stem in turn; a null list writes only 0.
        sentenceStems?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Each element writes itself with flags 0, and the matching CREATOR reads it back in
            // the same order.
            it.forEach { stem -> stem.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)

        tips?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { tip -> tip.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)

        parcel.writeInt(when (hasFeedback) {
            true -> 1
            false -> 0
        })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TipSentence> {
            override fun createFromParcel(parcel: Parcel): TipSentence {
                // Reads fields in exactly the order they were written; any nonzero presence flag
                // means the list follows.
                val sentenceStems = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val sentencesSize = parcel.readInt()
                        val stems = ArrayList<SentenceStem>(sentencesSize)

                        for (i in 0 until sentencesSize) {
                            stems.add(SentenceStem.CREATOR.createFromParcel(parcel))
                        }

                        stems
                    }
                }

                val tips = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val tipsSize = parcel.readInt()
                        val tips = ArrayList<Tip>(tipsSize)

                        for (i in 0 until tipsSize) {
                            tips.add(Tip.CREATOR.createFromParcel(parcel))
                        }

                        tips
                    }
                }

                // Any nonzero int reads back as true.
                val hasFeedback = when (parcel.readInt()) {
                    0 -> false
                    else -> true
                }

                return TipSentence(sentenceStems, tips, hasFeedback)
            }

            override fun newArray(size: Int): Array<out TipSentence?> {
                return arrayOfNulls(size)
            }

        }

        fun from(tips: List<Tip>?): List<TipSentence>? {
            // Returns null for a null list, an empty list, or one where no tip has content.
            // Example: for tips a, with only empty strings, and b, with one chunk, the result is
            // one TipSentence holding only b.
            if (tips.isNullOrEmpty() || !tips.any { it.hasContent() }) {
                return null
            }

            return listOf(
                TipSentence(tips.filter { it.hasContent() })
            )
        }

        private fun Tip.hasContent(): Boolean {
            // A tip counts when any of its four lists is non-null and holds an entry that
            // TextUtils.isEmpty rejects, meaning it is neither null nor zero-length.
            return listOf(
                activities,
                choices,
                stems,
                chunks
            ).any { list -> list != null && list.any { !TextUtils.isEmpty(it) } }
        }
    }
}
