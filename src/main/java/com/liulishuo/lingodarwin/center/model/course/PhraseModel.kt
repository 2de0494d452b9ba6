/*
 * Holds a phrase's text, translation, explanation, audio file name and PositionModel spans, and
 * can be passed both as a Parcelable and as a Serializable. The CREATOR companion rebuilds
 * instances through the Parcel constructor. That constructor must read fields in exactly the order
 * writeToParcel writes them, because Parcel data carries no field names.
 */
package com.liulishuo.lingodarwin.center.model.course

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class PhraseModel() : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<PhraseModel> {
        override fun createFromParcel(parcel: Parcel): PhraseModel {
            return PhraseModel(parcel)
        }

        override fun newArray(size: Int): Array<PhraseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every field is nullable and starts as null, so the no-arg constructor gives an empty phrase.
     */
    var resourceId: String? = null
    var text: String? = null
    var translatedText: String? = null
    var explainText: String? = null
    var audioFilename: String? = null
    var positions: List<PositionModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    constructor(
        resourceId: String?,
        text: String?,
        translatedText: String?,
        explainText: String?,
        audioFilename: String?,
        positions: List<PositionModel>?
    ) : this() {
        this.resourceId = resourceId
        this.text = text
        this.translatedText = translatedText
        this.explainText = explainText
        this.audioFilename = audioFilename
        this.positions = positions
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceId)
        parcel.writeString(text)
        parcel.writeString(translatedText)
        parcel.writeString(explainText)
        parcel.writeString(audioFilename)
        parcel.writeTypedList(positions)
    }

    constructor(parcel: Parcel) : this() {
        resourceId = parcel.readString()
        text = parcel.readString()
        translatedText = parcel.readString()
        explainText = parcel.readString()
        audioFilename = parcel.readString()
        // Reads back the list written by writeTypedList, building each element with
        // PositionModel.CREATOR. A list written as null comes back as null.
        positions = parcel.createTypedArrayList(PositionModel.CREATOR)
    }
}
