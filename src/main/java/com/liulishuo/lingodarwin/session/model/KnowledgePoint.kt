/*
 * Carries a knowledge point's title, low-mastery flag, example sentences and proficiency numbers,
 * and moves it across Android parcels. writeToParcel writes the fields in a fixed order and
 * KnowledgePointCreator reads them back in that same order, so the two must change together. Each
 * Example is written and read by its own writeToParcel and ExampleCreator, preceded by a count of
 * examples.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class KnowledgePoint(val title: String,
                          val lowMastery: Boolean,
                          val examples: List<Example>,
                          val proficiencyLevel: Int = 0,
                          val proficiency: Float = 0f,
                          val proficiencyDiff: Float = 0f) : Parcelable, DWRetrofitable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            // The boolean goes out as an int, 1 for true and 0 for false; the reader treats any
            // nonzero value as true.
            writeInt(if (lowMastery) 1 else 0)
            // The size comes before the examples so the reader knows how many Example records to
            // read before it reaches proficiencyLevel.
            writeInt(examples.size)
            examples.forEach {
                it.writeToParcel(this, 0)
            }
            writeInt(proficiencyLevel)
            writeFloat(proficiency)
            writeFloat(proficiencyDiff)
        }
    }

    companion object {
        @JvmField
        val CREATOR = KnowledgePointCreator()
    }

    class KnowledgePointCreator : Parcelable.Creator<KnowledgePoint> {
        override fun createFromParcel(parcel: Parcel): KnowledgePoint =
            parcel.run {
                // A null string in the parcel becomes an empty title, so the non-null constructor
                // parameter is satisfied.
                val title = readString() ?: ""
                val lowMastery = readInt() != 0
                val exampleCount = readInt()
                // Capacity is preset to the count; with zero examples the loop is skipped and an
                // empty list results.
                val examples = ArrayList<Example>(exampleCount)
                for (i in 0 until exampleCount) {
                    examples.add(Example.CREATOR.createFromParcel(parcel))
                }
                val proficiencyLevel = readInt()
                val proficiency = readFloat()
                val proficiencyDiff = readFloat()
                KnowledgePoint(title, lowMastery, examples, proficiencyLevel, proficiency, proficiencyDiff)
            }

        override fun newArray(size: Int): Array<KnowledgePoint?> = arrayOfNulls(size)
    }

    @SuppressLint("ParcelCreator")
    data class Example(val example: String) : Parcelable, DWRetrofitable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(example)
        }

        companion object {
            @JvmField
            val CREATOR = ExampleCreator()
        }

        class ExampleCreator : Parcelable.Creator<Example> {
            override fun createFromParcel(parcel: Parcel): Example =
                Example(parcel.readString() ?: "")

            override fun newArray(size: Int): Array<Example?> = arrayOfNulls(size)

        }
    }
}
