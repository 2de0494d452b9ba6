/*
 * Parcelable questionnaire made of a list of options, which Gson fills from the "options" key. The
 * list is written as a typed list and read back through the option's CREATOR.
 */
package com.liulishuo.overlord.corecourse.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PTQuestionnaireModel(
    @SerializedName("options")
    val options: List<PTQuestionnaireOptionModel>
) : Parcelable {
    /**
     * Reads the single typed list that writeToParcel writes, so adding a field means changing both
     * sides in the same order.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(PTQuestionnaireOptionModel.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(options)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTQuestionnaireModel> {
        override fun createFromParcel(parcel: Parcel): PTQuestionnaireModel {
            return PTQuestionnaireModel(parcel)
        }

        override fun newArray(size: Int): Array<PTQuestionnaireModel?> {
            return arrayOfNulls(size)
        }
    }
}
