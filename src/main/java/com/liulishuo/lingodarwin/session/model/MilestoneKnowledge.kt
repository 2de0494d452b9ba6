/*
 * Holds two optional lists of knowledge points, good and bad, and parcels them so that a null list
 * and an empty list stay distinct. Each list is written as a presence flag, then its size and that
 * many KnowledgePoint records. MilestoneKnowledgeCreator reads the same layout, good before bad.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class MilestoneKnowledge(
        val good: List<KnowledgePoint>?,
        val bad: List<KnowledgePoint>?
) : Parcelable, DWRetrofitable {
    companion object {
        @JvmField
        val CREATOR = MilestoneKnowledgeCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Flag 1 means a size and items follow; flag 0 means null and nothing else is written
            // for this list. An empty list writes 1 and then 0.
            if (good != null) {
                writeInt(1)
                writeInt(good.size)
                good.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            if (bad != null) {
                writeInt(1)
                writeInt(bad.size)
                bad.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
        }
    }

    class MilestoneKnowledgeCreator : Parcelable.Creator<MilestoneKnowledge> {
        override fun createFromParcel(parcel: Parcel): MilestoneKnowledge =
                parcel.run {
                    var good: ArrayList<KnowledgePoint>? = null
                    // The flag is read before the count; on 0 the list stays null and the next int
                    // read is bad's flag.
                    if (readInt() != 0) {
                        val goodCount = readInt()
                        good = ArrayList(goodCount)
                        for (i in 0 until goodCount) {
                            good.add(KnowledgePoint.CREATOR.createFromParcel(parcel))
                        }
                    }
                    var bad: ArrayList<KnowledgePoint>? = null
                    if (readInt() != 0) {
                        val badCount = readInt()
                        bad = ArrayList(badCount)
                        for (i in 0 until badCount) {
                            bad.add(KnowledgePoint.CREATOR.createFromParcel(parcel))
                        }
                    }
                    MilestoneKnowledge(good, bad)
                }

        override fun newArray(size: Int): Array<MilestoneKnowledge?> = arrayOfNulls(size)

    }
}
