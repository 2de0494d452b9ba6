/*
 * A start/end integer pair that can be passed as a Parcelable or a Serializable. PhraseModel uses
 * it as the element type of its positions list.
 */
package com.liulishuo.lingodarwin.center.model.course

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class PositionModel() : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<PositionModel> {
        override fun createFromParcel(parcel: Parcel): PositionModel {
            return PositionModel(parcel)
        }

        override fun newArray(size: Int): Array<PositionModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both start at 0 when built with the no-arg constructor.
     */
    var start: Int = 0
    var end: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    constructor(start: Int, end: Int) : this() {
        this.start = start
        this.end = end
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(start)
        parcel.writeInt(end)
    }

    /**
     * Must read start before end, matching writeToParcel; reversing the order would silently swap
     * the two values.
     */
    constructor(parcel: Parcel) : this() {
        start = parcel.readInt()
        end = parcel.readInt()
    }
}
