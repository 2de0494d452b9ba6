/*
 * Holds a list of plan sections that can be sent through an Android Parcel, usually as an intent
 * extra. The list's writeToParcel writes a count and then each section's own fields in a row.
 * CustomizedPlanListCreator reads that count and rebuilds each section with CustomizePlan.CREATOR.
 * Writing and reading must use the same field order, or the values land in the wrong fields.
 */
package com.liulishuo.overlord.learning.api

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.util.ArrayList

data class CustomizedPlanList(val sections: List<CustomizePlan>) : Parcelable, DWRetrofitable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The count goes first so that createFromParcel knows how many sections to read back.
            writeInt(sections.size)
            sections.forEach {
                // Each section writes its fields straight into the shared parcel, with no type
                // header, so reading depends only on field order.
                it.writeToParcel(this, 0)
            }
        }
    }

    data class CustomizePlan(val bgUrl: String,
                             val desc: String,
                             val intro: String,
                             val title: String,
                             val type: Int
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // The order here, four strings and then the int, must match the readString/readInt
                // order in createFromParcel.
                writeString(bgUrl)
                writeString(desc)
                writeString(intro)
                writeString(title)
                writeInt(type)
            }
        }

        companion object {
            @JvmField
            val CREATOR = CustomizePlanCreator()
        }

        class CustomizePlanCreator : Parcelable.Creator<CustomizePlan> {
            override fun newArray(size: Int): Array<CustomizePlan?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): CustomizePlan {
                return with(parcel) {
                    CustomizePlan(
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readInt())
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = CustomizedPlanListCreator()
    }

    class CustomizedPlanListCreator : Parcelable.Creator<CustomizedPlanList> {

        override fun newArray(size: Int): Array<CustomizedPlanList?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): CustomizedPlanList {
            return with(parcel) {
                // For example, a count of 2 makes the loop below read two sections, five fields
                // each, one after the other.
                val size = readInt()
                val sections = ArrayList<CustomizePlan>(size)
                for (i in 0 until size) {
                   sections.add(CustomizePlan.CREATOR.createFromParcel(parcel))
                }
                CustomizedPlanList(sections)
            }
        }
    }
}
