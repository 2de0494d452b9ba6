/*
 * Groups a named scenario with a prologue, an enabled flag and its ordered list of
 * ScenarioItemModel entries. As a data class, its equality covers all four properties, and its
 * items travel through Parcels as a typed list.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ScenarioModel(
        var name: String?,
        var prologue: String?,
        var isEnabled: Boolean = false,
        var contents: ArrayList<ScenarioItemModel>
) : Parcelable, DWRetrofitable {
    /**
     * Reads the name, prologue, flag and item list in writeToParcel's order. The flag is true only
     * when the stored int is exactly 1.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            source.createTypedArrayList(ScenarioItemModel.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(prologue)
        writeInt((if (isEnabled) 1 else 0))
        writeTypedList(contents)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScenarioModel> = object : Parcelable.Creator<ScenarioModel> {
            override fun createFromParcel(source: Parcel): ScenarioModel = ScenarioModel(source)
            override fun newArray(size: Int): Array<ScenarioModel?> = arrayOfNulls(size)
        }
    }

}
