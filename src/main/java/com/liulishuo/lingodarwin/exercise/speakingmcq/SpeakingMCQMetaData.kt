/*
 * Holds the reference text and fixed type tags that a local scorer needs for a speaking
 * multiple-choice question. toJsonStr hands it to the scorer as JSON, and writeToParcel with
 * CREATOR move it between Android components.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.util.toJson

data class SpeakingMCQMetaData(
        val type: String = "telis",
        val questionType: Int = 10,
        val ref_index: Int = 0,
        val refText: String
) : LocalScorerMetaData(), Parcelable, DWKeepable {

    override fun toJsonStr(): String = this.toJson()

    override fun describeContents(): Int = 0

    /**
     * Fields go out as string, int, int, string. createFromParcel reads them back by position in
     * that same order, so adding or reordering a field means changing both sides together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(questionType)
        parcel.writeInt(ref_index)
        parcel.writeString(refText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpeakingMCQMetaData> {
            override fun createFromParcel(parcel: Parcel): SpeakingMCQMetaData {
                return SpeakingMCQMetaData(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SpeakingMCQMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
