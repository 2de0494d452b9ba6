/*
 * List of plans that can be passed through a Parcel and is tagged with a route id for the DMP
 * model layer. writeToParcel stores the count followed by each BalePlan's fields. CREATOR reads
 * the count and rebuilds that many plans through BalePlan.createFromParcel. Each plan writes its
 * nine fields in a fixed order, and its CREATOR reads them back in the same order. Any field added
 * to BalePlan needs matching writes and reads in both places.
 */
package com.liulishuo.overlord.learning.api

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@RouteIdsAnnotation(ids = [10074])
data class BalePlanList(val baleCourses: List<BalePlan>) :
    DmpModel(), Parcelable, DWRetrofitable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many plans follow; an empty list
        // writes only 0.
        parcel.writeInt(baleCourses.size)
        baleCourses.forEach {
            // Each plan is written inline, without a class name, so reading must call
            // BalePlan.createFromParcel directly.
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<BalePlanList> {

        override fun createFromParcel(parcel: Parcel): BalePlanList {
            val list = mutableListOf<BalePlan>()
            // A count of 0 gives an empty list.
            repeat(parcel.readInt()) {
                list.add(BalePlan.createFromParcel(parcel))
            }
            return BalePlanList(list)
        }

        override fun newArray(size: Int): Array<BalePlanList?> {
            return arrayOfNulls(size)
        }

    }

    data class BalePlan(
        val baleId: String,
        val imageUrl: String,
        val intro: String,
        val learnDay: Int,
        val learnMinute: Int,
        val learnNum: Int,
        val levelOfDifficulty: Int,
        val planStatus: Int,
        val title: String
    ) : Parcelable {
        /**
         * Order is three strings, five ints, then the title. createFromParcel reads exactly this
         * sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(baleId)
            parcel.writeString(imageUrl)
            parcel.writeString(intro)
            parcel.writeInt(learnDay)
            parcel.writeInt(learnMinute)
            parcel.writeInt(learnNum)
            parcel.writeInt(levelOfDifficulty)
            parcel.writeInt(planStatus)
            parcel.writeString(title)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<BalePlan> {
            override fun createFromParcel(parcel: Parcel): BalePlan {
                return BalePlan(
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() as String
                )
            }

            override fun newArray(size: Int): Array<BalePlan?> {
                return arrayOfNulls(size)
            }
        }
    }
}
