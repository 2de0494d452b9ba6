/*
 * Holds the spot-error lesson content and moves it across a Parcel. writeToParcel and
 * createFromParcel share one fixed field order, so a change to one must be mirrored in the other,
 * or the reads shift onto the wrong values.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout

/**
 * SpotErrorOutputAgent treats an option index as correct exactly when it is a key of
 * answerIndexes; the value is that option's text.
 */
data class SpotErrorData(private val allOptionsIndexes: HashMap<Int, ArrayList<Int>>,
                         val answerIndexes: HashMap<Int, String>,
                         val items: ArrayList<SelectionFlowLayout.Item>) : LessonData(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each map is written as its size followed by its entries, and each entry as key, list
        // length, then the list values; for example {2=[5, 7]} writes 1, 2, 2, 5, 7.
        parcel.writeInt(allOptionsIndexes.size)
        allOptionsIndexes.forEach {
            parcel.writeInt(it.key)
            parcel.writeInt(it.value.size)
            it.value.forEach {
                parcel.writeInt(it)
            }
        }
        parcel.writeInt(answerIndexes.size)
        answerIndexes.forEach {
            parcel.writeInt(it.key)
            parcel.writeString(it.value)
        }
        // writeParcelable records each item's class along with its contents so the item can be
        // rebuilt on read.
        parcel.writeInt(items.size)
        items.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<SpotErrorData> {
        override fun createFromParcel(parcel: Parcel): SpotErrorData {
            val allOptionsIndexes = hashMapOf<Int, ArrayList<Int>>()
            val correctIndexesCount = parcel.readInt()
            for (i in 0 until correctIndexesCount) {
                val key = parcel.readInt()
                val count = parcel.readInt()
                val array = arrayListOf<Int>().apply {
                    for (j in 0 until count) {
                        add(parcel.readInt())
                    }
                }
                allOptionsIndexes[key] = array
            }
            val answerIndexes = hashMapOf<Int, String>()
            val randomIndexesCount = parcel.readInt()
            for (i in 0 until randomIndexesCount) {
                answerIndexes[parcel.readInt()] = parcel.readString()
            }
            val items = arrayListOf<SelectionFlowLayout.Item>().apply {
                val count = parcel.readInt()
                for (i in 0 until count) {
                    // The class loader of SpotErrorData resolves the item classes recorded by
                    // writeParcelable.
                    add(parcel.readParcelable(SpotErrorData::class.java.classLoader))
                }
            }
            return SpotErrorData(allOptionsIndexes, answerIndexes, items)
        }

        override fun newArray(size: Int): Array<SpotErrorData?> {
            return arrayOfNulls(size)
        }
    }
}
