/*
 * Holds the reference text, type tag and question-type tag that a local scorer uses for a speaking
 * Q&A answer. It is serialised to JSON for the scorer and to a Parcel for transfer between
 * components.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.util.toJson

data class SpeakingQAScoreMetaData(
        val type: String = "telis",
        val questionType: Int = 8,
        val refText: String
) : LocalScorerMetaData(), Parcelable, DWKeepable {

    override fun toJsonStr(): String = this.toJson()

    override fun describeContents(): Int = 0

    /**
     * Writes string, int, string. createFromParcel reads in the same order by position, and its !!
     * on both strings throws if the parcel gives back a null string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(questionType)
        parcel.writeString(refText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpeakingQAScoreMetaData> {
            override fun createFromParcel(parcel: Parcel): SpeakingQAScoreMetaData {
                return SpeakingQAScoreMetaData(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SpeakingQAScoreMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
