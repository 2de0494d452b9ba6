/*
 * Makes an optional list of CategoryModel entries parcelable. writeToParcel writes a presence
 * flag, then a count, then each entry. The Parcel constructor reads them back in that same order.
 */
package com.liulishuo.overlord.explore.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CategoryAllModel(
    val categories: MutableList<CategoryModel>?
) : Parcelable, DWRetrofitable {
    constructor(source: Parcel) : this(
        if (0 != source.readInt()) {
            val kotlinRegressionVar = source.readInt()
            MutableList<CategoryModel>(kotlinRegressionVar) {
                CategoryModel.CREATOR.createFromParcel(source)
            }
        } else {
            null
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // These writes must stay in step with the constructor's reads. For example, two categories
        // are written as 1, 2, then both records.
        categories?.run {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            this.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryAllModel> = object : Parcelable.Creator<CategoryAllModel> {
            override fun createFromParcel(source: Parcel): CategoryAllModel {
                return CategoryAllModel(source)
            }

            override fun newArray(size: Int): Array<CategoryAllModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
