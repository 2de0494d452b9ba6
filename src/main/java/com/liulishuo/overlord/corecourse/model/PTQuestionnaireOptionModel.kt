/*
 * Parcelable questionnaire option with an integer id and display text, which Gson fills from the
 * "id" and "text" keys.
 */
package com.liulishuo.overlord.corecourse.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PTQuestionnaireOptionModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("text")
    val text: String
) : Parcelable {
    /**
     * Reads the id first and then the text, the same order writeToParcel writes them. Reordering
     * either side would make the int and the string read back wrong.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PTQuestionnaireOptionModel> {
        override fun createFromParcel(parcel: Parcel): PTQuestionnaireOptionModel {
            return PTQuestionnaireOptionModel(parcel)
        }

        override fun newArray(size: Int): Array<PTQuestionnaireOptionModel?> {
            return arrayOfNulls(size)
        }
    }
}
