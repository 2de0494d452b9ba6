/*
 * Models a page of finished plans with a total count and makes it Parcelable by hand.
 * writeToParcel writes the plan count, then each plan, then total; FinishedPlanPageCreator reads
 * them back in that order through Plan.CREATOR, so both sides must change together.
 */
package com.liulishuo.overlord.learning.home.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FinishedPlanPage(
    val plans: List<Plan>,
    val total: Int
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The count comes first so the reader knows how many plans come before total; two
            // plans give int 2, then twelve plan fields, then total.
            writeInt(plans.size)
            plans.forEach { it.writeToParcel(this, 0) }
            writeInt(total)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinishedPlanPage> = FinishedPlanPageCreator()
    }

    data class Plan(
        val bgUrl: String,
        val endTime: String,
        val planId: String,
        val planSeq: Int,
        val startTime: String,
        val title: String
    ) : Parcelable, DWRetrofitable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This order must match PlanCreator, which reads five strings and one int by position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeString(bgUrl)
                writeString(endTime)
                writeString(planId)
                writeInt(planSeq)
                writeString(startTime)
                writeString(title)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Plan> = PlanCreator()
        }

        class PlanCreator : Parcelable.Creator<Plan> {
            override fun createFromParcel(parcel: Parcel): Plan {
                return parcel.run {
                    // Each readString is asserted non-null, so a null string in the parcel throws
                    // NullPointerException.
                    Plan(
                        readString()!!, readString()!!, readString()!!, readInt(), readString()!!,
                        readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<Plan?> {
                return arrayOfNulls(size)
            }
        }

    }

    class FinishedPlanPageCreator : Parcelable.Creator<FinishedPlanPage> {
        override fun createFromParcel(parcel: Parcel): FinishedPlanPage {
            return parcel.run {
                val plans = readInt()
                val plansList = ArrayList<Plan>(plans)
                // Runs exactly plans times; a count of zero reads no plans and gives an empty
                // list.
                for (i in plans downTo 1) {
                    plansList.add(Plan.CREATOR.createFromParcel(this))
                }
                // total is read last, matching its place in writeToParcel.
                FinishedPlanPage(plansList, readInt())
            }
        }

        override fun newArray(size: Int): Array<FinishedPlanPage?> {
            return arrayOfNulls(size)
        }
    }

}
